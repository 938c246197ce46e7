/*
 * Loads list thumbnails from the entry's media link through a shared Volley ImageLoader when that
 * link is preferred and present. Otherwise it defers to EntryCursorAdapter's own loading.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;

public final class ThumbnailCursorAdapter extends EntryCursorAdapter
{

    /**
     * Shared by all instances; only the first call to setImageLoader takes effect.
     */
    private static com.android.volley.toolbox.ImageLoader sImageLoader = null;

    public ThumbnailCursorAdapter(Context context, Cursor cursor, int i)
    {
        super(context, cursor, null, i, (byte)0);
    }

    public static void setImageLoader(com.android.volley.toolbox.ImageLoader loader)
    {
        if (sImageLoader == null)
        {
            sImageLoader = loader;
        }
    }

    @Override
    protected final void loadThumbnail(ImageView imageview, Cursor cursor)
    {
        if (imageview != null && cursor != null)
        {
            String url = "";
            // When preferMediaLink is false, url stays empty and the superclass path is taken.
            if (preferMediaLink)
            {
                url = cursor.getString(mediaLinkColumn);
            }
            if (url == null || url.equals("") || sImageLoader == null)
            {
                super.loadThumbnail(imageview, cursor);
                return;
            }
            // Clearing first stops a reused view from showing its previous image while the request
            // runs; 0 is passed for both the default and error images.
            imageview.setImageBitmap(null);
            sImageLoader.get(url, com.android.volley.toolbox.ImageLoader.getImageListener(imageview, 0, 0));
            return;
        } else
        {
            return;
        }
    }
}
