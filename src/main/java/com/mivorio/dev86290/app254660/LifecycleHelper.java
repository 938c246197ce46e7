/*
 * Passes screen lifecycle events on to AdFallbackManager, and places a banner when a position is
 * given.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The lifecycle calls every screen forwards, and the ads of its layout.
 */
public final class LifecycleHelper {

	static void attachAds(Activity activity, LinearLayout layout) {
		// Registers the screen with the ad manager but shows no banner.
		attachAds(activity, layout, AdPosition.NONE, false);
	}

	static void attachAds(Activity activity, LinearLayout layout, AdPosition position, boolean hasFixedHeight) {
		AdFallbackManager.onActivityCreated(activity);
		// NONE skips the banner; any other position is handed to the banner together with the
		// layout.
		if (position != AdPosition.NONE) {
			AdFallbackManager.banner.show(activity, layout, position);
		}
	}

	static void setupPagerAds(Activity activity, LinearLayout layout, AdPosition position, boolean suppressAdmob) {
		// Pager screens always pass a fixed height.
		attachAds(activity, layout, position, true);
	}

	static void onStart(Activity activity) {
	}

	static void onResume(Activity activity) {
		AdFallbackManager.onActivityResumed(activity);
	}

	static void onPause(Activity activity) {
	}

	static void onStop(Activity activity) {
		AdFallbackManager.onActivityStopped();
	}

	static void onDestroy(Activity activity) {
		AdFallbackManager.onActivityDestroyed(activity);
	}

	static void onBackPressed(Activity activity) {
	}
}
