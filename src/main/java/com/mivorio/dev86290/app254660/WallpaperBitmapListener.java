/*
 * Volley image callback that passes a loaded bitmap to a WallpaperSetTask built from the
 * fragment's activity and the fragment. Errors are ignored.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;

final class WallpaperBitmapListener
    implements com.android.volley.toolbox.ImageLoader.ImageListener
{

    final RSSPhotoContentFragment fragment;

    WallpaperBitmapListener(RSSPhotoContentFragment rssphotocontentfragment)
    {
        fragment = rssphotocontentfragment;
    }

    @Override
    public final void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer container, boolean isImmediate)
    {
        // The empty immediate response Volley sends before loading has no bitmap and is skipped.
        // The task starts only once a bitmap exists.
        if (container != null && container.getBitmap() != null && fragment != null)
        {
            (new WallpaperSetTask(fragment.getActivity(), fragment)).execute(new Bitmap[] {
                container.getBitmap()
            });
        }
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
    }
}
