/*
 * An activity counts as usable until it begins finishing.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;

final class ActivityUtils {
	static boolean isActivityUsable(Activity activity) {
		return !activity.isFinishing();
	}
}
