/*
 * Per-row cache of child views, stored as a row's tag by DashboardListAdapter.
 */
package com.mivorio.dev86290.app254660;

import android.widget.ImageView;
import android.widget.TextView;

final class DashboardViewHolder {
	TextView titleView = null;
	TextView subtitleView = null;
	ImageView thumbnailView = null;
	int index = 0;
}
