package com.mivorio.dev86290.app254660;

import android.app.Activity;

/**
 * Counts the transitions between screens and runs them.
 */
final class ActivityTransition {

	static void prepare() {
		AppFlags.pendingCount++;
	}

	static void start(Activity activity, Runnable task) {
		if (ActivityUtils.isActivityUsable(activity)) {
			task.run();
			AppFlags.pendingCount = 0;
		}
	}
}
