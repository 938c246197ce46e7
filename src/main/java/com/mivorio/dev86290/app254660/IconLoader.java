/*
 * Holds what IconLoadTask reads: a request queue, a shared drawable cache, a delivery handler, and
 * weak references to the context and the icon TypedArray. The constructor obtains the array from
 * R.array.activity_000_icons. Because the array is held only weakly, the task calls reloadIcons to
 * recycle any surviving array and obtain a fresh one from the stored resource id.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader
{
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the loader, so
	 * posted deliveries run on that thread.
	 */
	final Handler handler = new Handler();
	final DrawableCache cache;
	final ArrayList<IconRequest> requestQueue;
	final IconLoadTask loaderTask = new IconLoadTask(this);
	private int iconArrayResId = 0;
	WeakReference<Context> contextRef = null;
	WeakReference<TypedArray> iconArrayRef = null;
	Thread loaderThread = new Thread(loaderTask);
	
	IconLoader(DrawableCache cache, Context context)
	{
		this.cache = cache;
		this.requestQueue = new ArrayList<IconRequest>();
		iconArrayResId = R.array.activity_000_icons;
		contextRef = new WeakReference<Context>(context);
		Resources resources = context.getResources();
		if (resources != null)
			iconArrayRef = new WeakReference<TypedArray>(resources.obtainTypedArray(R.array.activity_000_icons));
	}
	
	// Make it easier to garbage collect
	public final void recycleIcons()
	{
		if (iconArrayRef != null)
		{
			TypedArray iconArray = iconArrayRef.get();
			if (iconArray != null)
				iconArray.recycle();
		}
	}
	
	// Re-obtains the icon array from the given resources
	public final void reloadIcons(Resources resources)
	{
		recycleIcons();
		if (resources != null)
			iconArrayRef = new WeakReference<TypedArray>(resources.obtainTypedArray(iconArrayResId));
	}
}
