/*
 * Tells local URLs from network ones, checks permissions, and reports whether an active network
 * connection exists.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

/**
 * Whether a URL needs the network, and whether the network is there.
 */
public final class NetworkUtil {
	static boolean permissionChecked = false;
	static boolean hasNetworkStatePermission = false;

	static boolean isOfflineUrl(String url) {
		// file, asset and content URLs load without the network.
		return URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url) || URLUtil.isContentUrl(url);
	}

	static boolean hasPermission(Context context, String permission) {
		// Checks the calling process or this app.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
