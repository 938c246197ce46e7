/*
 * Holds one list row's three text views, its thumbnail view and its row id, each null or zero
 * until assigned.
 */
package com.mivorio.dev86290.app254660;

import android.widget.ImageView;
import android.widget.TextView;

public final class EntryViewHolder {
	TextView titleView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbView = null;
	int rowId = 0;
	
	protected EntryViewHolder() {
	}
}
