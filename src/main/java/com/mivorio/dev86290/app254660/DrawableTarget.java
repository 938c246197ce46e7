/*
 * Callback that receives a drawable; IconDeliveryTask invokes it on delivery.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;

public interface DrawableTarget
{
	public abstract void onDrawableLoaded(Drawable dr);
}
