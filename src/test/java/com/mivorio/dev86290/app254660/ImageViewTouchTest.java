/*
 * Checks the photo view's double-tap zoom and how VolleyImageViewPager hands swipes to it, by
 * dispatching synthetic touches straight to an ImageViewTouchViewPager.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {
	private ImageViewTouchViewPager view;

	private void touch(int action, float x, long time) {
		long now = SystemClock.uptimeMillis();
		// Events share one down time and differ by the given time offset; all of them are at y
		// 240, the middle of the 480-high view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + time, action, x, 240, 0));
	}

	private float doubleTap() {
		touch(MotionEvent.ACTION_DOWN, 160, 0);
		touch(MotionEvent.ACTION_UP, 160, 10);
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		touch(MotionEvent.ACTION_UP, 160, 110);
		// A simulated second lets the double tap register and the zoom animation end before the
		// scale is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return view.getScale();
	}

	@Test
	public void doubleTapStepsTheZoomAndAZoomedImageKeepsTheSwipe() {
		view = new ImageViewTouchViewPager(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 320, 480);
		// A 640x480 bitmap in a 320x480 view fits at half size, 320x240, so at scale 1 it cannot
		// scroll sideways.
		view.setImageBitmapReset(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
		VolleyImageViewPager pager = new VolleyImageViewPager(RuntimeEnvironment.getApplication(), null);
		// Unzoomed, the image gives the swipe to the pager.
		assertFalse(pager.canScroll(view, true, -5, 160, 240));

		// the maximum zoom is 8 (twice the view's width, times 4): steps of 8/3, then the maximum, then back to 1
		assertEquals(1 + 8 / 3f, doubleTap(), 0.01f);
		assertTrue(pager.canScroll(view, true, -5, 160, 240));
		assertTrue(pager.canScroll(view, true, 5, 160, 240));

		// dragged to its left edge, the image gives a swipe to the right back to the pager
		touch(MotionEvent.ACTION_DOWN, 10, 1000);
		touch(MotionEvent.ACTION_MOVE, 300, 1010);
		touch(MotionEvent.ACTION_MOVE, 600, 1020);
		touch(MotionEvent.ACTION_UP, 600, 1030);
		// Dragging right by 590 pixels pulls the zoomed image as far as it can go, which puts its
		// left edge at 0.
		assertEquals(0, view.getBitmapRect().left, 0.5f);
		assertFalse(pager.canScroll(view, true, 5, 160, 240));
		assertTrue(pager.canScroll(view, true, -5, 160, 240));

		assertEquals(8, doubleTap(), 0.01f);
		assertEquals(1, doubleTap(), 0.01f);
		// Back at scale 1, the pager takes the swipe again.
		assertFalse(pager.canScroll(view, true, -5, 160, 240));
	}
}
