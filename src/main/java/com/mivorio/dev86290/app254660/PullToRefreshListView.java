/*
 * Wraps a ListView and measures each touch from press to release. Lifting the finger after a drag
 * longer than the pull distance, with the list at its top or bottom, marks the list as refreshing
 * and tells the listener. The direction stays readable until onRefreshComplete resets it to the
 * top.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row that refreshes when pulled down past its top, or up past its bottom.
 */
public class PullToRefreshListView extends LinearLayout implements View.OnTouchListener {
	private static final int PULL_DISTANCE_DP = 60;

	private final ListView listView;
	private final TextView header;
	private RefreshListener listener;
	private boolean refreshing = false;
	private boolean refreshingFromTop = true;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		header = new TextView(context);
		header.setText(R.string.pull_to_refresh);
		// Not selectable, so tapping the header starts nothing.
		listView.addHeaderView(header, null, false);
		listView.setOnTouchListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public boolean isRefreshingFromTop() {
		return refreshingFromTop;
	}

	public void setRefreshing() {
		refreshing = true;
		header.setText(R.string.refreshing);
	}

	public void onRefreshComplete() {
		refreshing = false;
		refreshingFromTop = true;
		header.setText(R.string.pull_to_refresh);
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float distance = event.getY() - downY;
			// The 60 dp threshold in pixels: on a density-2 screen a drag must exceed 120 px.
			float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			View first = listView.getChildAt(0);
			// The list is at its top only if row 0 is first and not scrolled partly above the
			// list's top; an empty list counts as at its top.
			boolean atTop = listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
			// getCount includes the header, so a list holding only the header is also at its
			// bottom.
			boolean atBottom = listView.getLastVisiblePosition() >= listView.getCount() - 1;
			if (distance > pullDistance && atTop) {
				pull(true);
			} else if (-distance > pullDistance && atBottom) {
				pull(false);
			}
		}
		// Not consuming the event leaves the scrolling to the list.
		return false;
	}

	private void pull(boolean fromTop) {
		refreshingFromTop = fromTop;
		setRefreshing();
		if (listener != null) {
			listener.onRefresh();
		}
	}
}
