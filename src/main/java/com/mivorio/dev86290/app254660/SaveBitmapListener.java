package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;

final class SaveBitmapListener
    implements com.android.volley.toolbox.t
{

    final RSSPhotoContentFragment fragment;

    SaveBitmapListener(RSSPhotoContentFragment rssphotocontentfragment)
    {
        fragment = rssphotocontentfragment;
    }

    @Override
    public final void a(com.android.volley.toolbox.s container, boolean isImmediate)
    {
        if (container != null && container.a != null && fragment != null)
        {
            (new WallpaperSetTask(fragment.getActivity(), fragment)).execute(new Bitmap[] {
                container.a
            });
        }
    }

    @Override
    public final void a(com.android.volley.aa error)
    {
    }
}
