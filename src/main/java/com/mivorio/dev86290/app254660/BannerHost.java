/*
 * Lets a caller restart or advance through fallback banner networks.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.view.View;

interface BannerHost {
	void resetFallbackIndex();

	void getNextFallbackNetwork(Activity activity, View banner);
}
