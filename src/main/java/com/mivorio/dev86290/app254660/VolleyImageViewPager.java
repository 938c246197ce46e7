package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager: a zoomed photo that can still scroll keeps the swipe.
 */
public class VolleyImageViewPager extends ViewPager {
	public VolleyImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ImageViewTouchViewPager) {
			return ((ImageViewTouchViewPager) v).canScrollHorizontally(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
