package com.mivorio.dev86290.app254660;

import android.view.View;
import android.view.ViewTreeObserver;

// Once the photo grid is laid out, notes its size and gives it the adapter.
final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Flickr3273 activity;

	GridLayoutListener(Flickr3273 activity) {
		this.activity = activity;
	}

	public final void onGlobalLayout() {
		View grid = activity.findViewById(R.id.gridview);
		activity.gridWidth = grid.getWidth();
		activity.gridHeight = grid.getHeight();
		if (!activity.laidOut) {
			activity.laidOut = true;
			activity.setEntryAdapter(activity.mAdapter);
		}
	}
}
