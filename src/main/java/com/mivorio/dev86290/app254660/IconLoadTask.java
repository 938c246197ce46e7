/*
 * Drains the owning IconLoader's request queue from the front and posts each result to the owner's
 * handler. A request whose index is already cached posts a DrawableLoadRunnable. Otherwise the
 * drawable is read from the weakly held TypedArray, which is re-obtained through reloadIcons if it
 * was collected, then cached and delivered with an IconDeliveryTask.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoadTask implements Runnable
{
	final IconLoader owner;
	IconLoadTask(IconLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Locks on the task itself, so two concurrent runs of this task cannot drain the queue at
		// the same time.
		synchronized (this)
		{
			while (owner.requestQueue.size() > 0)
			{
				IconRequest request = owner.requestQueue.remove(0);
				if (request != null)
				{
                    // Already cached: deliver from the cache
                    if (owner.cache.contains(request.iconIndex) && owner.cache.get(request.iconIndex) != null)
					{
						owner.handler.post(new DrawableLoadRunnable(this, request));
						continue;
					}
					
					Context context = null;
					if (owner.contextRef != null)
						context = owner.contextRef.get();
					TypedArray iconArray = null;
					if (owner.iconArrayRef != null)
						iconArray = owner.iconArrayRef.get();
					
					// Re-obtain the icon array if it is no longer available
					if (iconArray == null && context != null)
					{
						owner.reloadIcons(context.getResources());
						if (owner.iconArrayRef != null)
							iconArray = owner.iconArrayRef.get();
					}
					
					if (context != null && iconArray != null)
					{
						if (request != null)
						{
							// Nothing is posted for an index outside 0 to iconArray.length()-1, a
							// null drawable or a missing resource; each such request is simply
							// dropped.
							if (request.iconIndex >= 0 && request.iconIndex < 16777215)
							{
								if (request.iconIndex < iconArray.length())
								{
									try
									{
										Drawable dr = iconArray.getDrawable(request.iconIndex);
										if (dr != null)
										{
											owner.cache.put(request.iconIndex, dr);
											owner.handler.post(new IconDeliveryTask(this, request, dr));
										}
									}
									catch (Resources.NotFoundException e) {}
								}
							}
						}
					}
				}
			}
		}
	}
}
