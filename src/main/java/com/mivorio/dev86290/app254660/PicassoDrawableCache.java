/*
 * Implements DrawableCache on Picasso's LruCache, keying bitmaps by the index's decimal string.
 * put flattens drawables to bitmaps, and get wraps them again as BitmapDrawable using the
 * Context's Resources. The Context is held only weakly, so once it is collected get returns null
 * even for cached entries.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class PicassoDrawableCache implements DrawableCache
{
	private final LruCache lruCache;
	private WeakReference<Context> contextRef = null;
	
	public PicassoDrawableCache(Context context)
	{
		lruCache = new LruCache(context);
		contextRef = new WeakReference<Context>(context);
	}
	
	@Override
	public final Drawable get(int index)
	{
		// For example, index 7 is looked up under the key "7".
		Bitmap bitmap = lruCache.get(Integer.toString(index));
		Context context = null;
		Resources resources = null;
		if (contextRef != null)
			context = contextRef.get();
		if (context != null)
			resources = context.getResources();
		// Each hit builds a new BitmapDrawable. A missing bitmap or a vanished Context yields
		// null.
		if (bitmap != null && resources != null)
			return new BitmapDrawable(resources, bitmap);
		return null;
	}

	@Override
	public final void put(int index, Drawable dr)
	{
		// Non-bitmap drawables are rendered into a bitmap of at least 1x1
		Bitmap bitmap = null;
		if (dr instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDr = (BitmapDrawable)dr;
			bitmap = bitmapDr.getBitmap();
		}
		else
		{
			// Intrinsic size is -1 for drawables without one, such as a ColorDrawable, so it is
			// clamped to 1.
			int width = dr.getIntrinsicWidth();
			if (width <= 0)
				width = 1;
			int height = dr.getIntrinsicHeight();
			if (height <= 0)
				height = 1;
			
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			dr.draw(canvas);
		}
		
		if (bitmap != null)
			lruCache.set(Integer.toString(index), bitmap);
	}

	@Override
	public final boolean contains(int index)
	{
		// Only checks the LRU cache, so this can be true while get returns null after the Context
		// is gone.
		if (lruCache.get(Integer.toString(index)) == null)
			return false;
		return true;
	}

}
