/*
 * Sets a loaded drawable on a softly referenced ImageView, but only while the view's tag is still
 * the Integer id given here. Views re-tagged with another id are left untouched.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class SoftImageDrawableTarget implements DrawableTarget
{
	private final SoftReference<ImageView> imageRef;
	private final int tagId;
	
	public SoftImageDrawableTarget(ImageView imageView, int tagId)
	{
		imageRef =  new SoftReference<ImageView>(imageView);
		this.tagId = tagId;
	}
	

	@Override
	public final void onDrawableLoaded(Drawable dr)
	{
		ImageView imageView = imageRef.get();
		if (imageView != null)
		{
			Object tag = imageView.getTag();
			if (tag != null && tag instanceof Integer)
				if ((Integer)tag == tagId)
				{
					// Clearing the tag makes any later delivery with the same id be ignored.
					imageView.setTag(null);
					imageView.setImageDrawable(dr);
				}
		}
	}
}
