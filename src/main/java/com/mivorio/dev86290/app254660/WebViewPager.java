package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

// The article pager: a swipe goes to the page's web view while it can still scroll that way.
public class WebViewPager extends ViewPager
{
	public WebViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		if(v instanceof ExtendedWebView)
		{
			// Same sign rule as the pager's own check: a finger moving right (dx > 0) needs the
			// view to scroll left, in direction -dx.
			return ((ExtendedWebView)v).canScrollInDirection(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
