/*
 * Runnable that, when run, passes its stored drawable to the request's target. The thread it runs
 * on depends on whoever executes it.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;

final class IconDeliveryTask implements Runnable
{
	final IconLoadTask loadTask;
	final IconRequest request;
	final Drawable drawable;
	
	IconDeliveryTask(IconLoadTask loadTask, IconRequest request, Drawable dr)
	{
		this.loadTask = loadTask;
		this.request = request;
		this.drawable = dr;
	}

	@Override
	public final void run()
	{
		// A request without a target drops the drawable.
		if (request.target != null)
			request.target.onDrawableLoaded(drawable);
	}
}
