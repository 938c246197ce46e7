/*
 * Interface for storing, fetching and checking drawables by integer index.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;

public interface DrawableCache
{
	public abstract Drawable get(int index);
	
	public abstract void put(int index, Drawable drawable);
	
	public abstract boolean contains(int index);
}
