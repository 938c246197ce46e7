/*
 * Html image getter that answers every image source with the adapter's shared transparent
 * drawable, so images in HTML are never fetched.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter {

    @Override
    public final Drawable getDrawable(String source) {
        return YouTubeEntryCursorAdapter.placeholderDrawable;
    }
}
