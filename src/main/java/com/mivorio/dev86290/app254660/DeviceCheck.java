package com.mivorio.dev86290.app254660;

import android.os.Build;

// Devices without a "set as" handler for pictures.
final class DeviceCheck {
	static boolean isNook() {
		return "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER);
	}

	static boolean isAosp() {
		return Build.PRODUCT.startsWith("aosp");
	}
}
