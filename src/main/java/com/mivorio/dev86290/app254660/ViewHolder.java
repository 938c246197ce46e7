/*
 * Caches a list row's title, description, date and thumbnail views along with the entry id it
 * shows.
 */
package com.mivorio.dev86290.app254660;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	TextView titleView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int entryId = 0;

	protected ViewHolder() {
	}

}
