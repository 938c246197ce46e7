/*
 * Answers every HTML image request with the adapter's shared empty drawable.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmptyImageGetter implements Html.ImageGetter {
	@Override
	public Drawable getDrawable(String source) {
		return EntryCursorAdapter.emptyDrawable;
	}
}
