/*
 * Subclasses WebView to report whether its content can still scroll horizontally, using the view's
 * scroll offset, range and extent.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView
{
	public ExtendedWebView(Context context)
	{
		super(context);
	}

	public ExtendedWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Whether the page can still scroll horizontally; a negative direction means to the left.
	public final boolean canScrollInDirection(int direction)
	{
		boolean result = false;
		int offset = computeHorizontalScrollOffset();
		int maxOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		// A zero span means the content fits the view, so neither direction can scroll.
		if(maxOffset != 0)
		{
			if(direction < 0)
			{
				if(offset > 0)
				{
					result = true;
				}
			}
			else
			{
				// The limit is lowered by one, so with range 1000 and extent 400 an offset of 599
				// already reports false.
				--maxOffset;
				if(offset < maxOffset)
				{
					result = true;
				}
			}
		}
		return result;
	}
}
