/*
 * Volley image callback for one photo view. It shrinks a bitmap of 2048 pixels or more on either
 * side through LruBitmapCache.scaleIfTooLarge, puts the result in the view and hides the
 * fragment's loading state. Load errors, and empty responses that come after the first call, show
 * the fragment's error state.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class PhotoLoadListener
    implements com.android.volley.toolbox.ImageLoader.ImageListener
{

    final RSSPhotoContentFragment fragment;
    final ImageView imageView;
    final int defaultResId = 0;

    PhotoLoadListener(RSSPhotoContentFragment rssphotocontentfragment, ImageView imageview)
    {
        fragment = rssphotocontentfragment;
        imageView = imageview;
    }

    @Override
    public final void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer container, boolean isImmediate)
    {
        Bitmap received = container.getBitmap();
        if (received != null)
        {
            Bitmap bitmap;
            // A 3000×1500 bitmap fails this test because its width is not below 2048, so it is
            // scaled and the original recycled.
            if (received.getHeight() < 2048 && received.getWidth() < 2048)
            {
                bitmap = received;
            } else
            {
                // replace the oversized bitmap by a scaled copy
                bitmap = LruBitmapCache.scaleIfTooLarge(received);
                received.recycle();
            }
            // The touch-enabled view gets setImageBitmapReset. Any other ImageView gets a plain
            // setImageBitmap.
            if (imageView instanceof ImageViewTouchViewPager)
            {
                ImageViewTouchViewPager touchView = (ImageViewTouchViewPager) imageView;
                if (touchView != null)
                {
                    touchView.setImageBitmapReset(bitmap);
                } else
                {
                    imageView.setImageBitmap(bitmap);
                }
            } else
            {
                imageView.setImageBitmap(bitmap);
            }
            RSSPhotoContentFragment.showLoading(fragment, false);
        } else
        if (defaultResId != 0)
        {
            imageView.setImageResource(defaultResId);
        } else
        if (!isImmediate)
        {
            RSSPhotoContentFragment.showError(fragment);
        }
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        RSSPhotoContentFragment.showError(fragment);
    }
}
