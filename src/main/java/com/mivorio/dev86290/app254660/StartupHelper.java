package com.mivorio.dev86290.app254660;

import android.app.Activity;

/**
 * What a screen does once it is created: the start-up dialog, when enabled.
 */
public final class StartupHelper {

	static void runStartup(Activity activity) {
		if (AppFlags.isEnabled() && AppFlags.shownCount == 0) {
			AppFlags.shownCount++;
			activity.showDialog(0);
		}
	}
}
