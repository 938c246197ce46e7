package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The lifecycle calls every screen forwards, and the ads of its layout.
 */
public final class LifecycleHelper {

	static void attachAds(Activity activity, LinearLayout layout) {
		attachAds(activity, layout, AdPosition.NONE, false);
	}

	static void attachAds(Activity activity, LinearLayout layout, AdPosition position, boolean hasFixedHeight) {
	}

	static void setupPagerAds(Activity activity, LinearLayout layout, AdPosition position, boolean suppressAdmob) {
		attachAds(activity, layout, position, true);
	}

	static void onStart(Activity activity) {
	}

	static void onResume(Activity activity) {
	}

	static void onPause(Activity activity) {
	}

	static void onStop(Activity activity) {
	}

	static void onDestroy(Activity activity) {
	}

	static void onBackPressed(Activity activity) {
	}
}
