/*
 * Checks how LifecycleHelper.attachAds places a banner and forwards lifecycle calls, by swapping
 * the static AdFallbackManager.banner for a banner that records its calls. The finally block
 * restores it so that later tests see the app's own banner.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHelperTest {

	@Test
	public void aScreenGivenAPositionShowsTheBannerAndForwardsItsLifecycle() {
		final List<String> calls = new ArrayList<String>();
		SlideInBanner appBanner = AdFallbackManager.banner;
		Activity screen = Robolectric.setupActivity(Activity.class);
		LinearLayout layout = new LinearLayout(screen);
		// With the app's own banner in place, the layout gets no child.
		LifecycleHelper.attachAds(screen, layout, AdPosition.UP, false);
		assertEquals(0, layout.getChildCount());
		AdFallbackManager.banner = new SlideInBanner() {
			protected boolean isEnabled() { return true; }
			protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
			// List.add returns true, so setup reports success and the view is kept.
			protected boolean setupView(Activity activity, View view) { return calls.add("setupView"); }
			protected void onActivityCreated(Activity a) { calls.add("created"); }
			protected void onActivityResumed(Activity a) { calls.add("resumed"); }
			protected void onActivityDestroyed(Activity a) { calls.add("destroyed"); }
		};
		try {
			LifecycleHelper.attachAds(screen, layout, AdPosition.NONE, false);
			assertEquals(0, layout.getChildCount());
			LifecycleHelper.attachAds(screen, layout, AdPosition.DOWN, false);
			LifecycleHelper.onResume(screen);
			LifecycleHelper.onDestroy(screen);
			assertEquals(1, layout.getChildCount());
			// Traced: NONE still creates the banner but adds no view; DOWN creates it again and
			// sets up its one view; resume and destroy are then forwarded in that order.
			assertEquals(Arrays.asList("created", "created", "setupView", "resumed", "destroyed"), calls);
		} finally {
			AdFallbackManager.banner = appBanner;
		}
	}
}
