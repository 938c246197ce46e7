package com.mivorio.dev86290.app254660;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * The chrome client of a web page screen: shows the screen's refresh progress while a page
 * loads, and grants geolocation where the screen enables it.
 */
abstract class ProgressChromeClient extends WebChromeClient {
	private final boolean geolocationEnabled;
	private boolean loading = false;

	ProgressChromeClient(boolean geolocationEnabled) {
		this.geolocationEnabled = geolocationEnabled;
	}

	// Shows the screen's refresh progress while loading, hides it after.
	abstract void showProgress(boolean loading);

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Fires only when the page crosses 100 in either direction, so progress of 10, 40, 100
		// gives one true and then one false.
		if (loading != newProgress < 100) {
			loading = newProgress < 100;
			showProgress(loading);
		}
	}

	@Override
	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Grants double the estimate, so a 5 MB estimate gets a 10 MB quota.
		quotaUpdater.updateQuota(2L * estimatedSize);
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		if (geolocationEnabled) {
			// The last argument, false, means the answer is not retained, so the prompt is asked
			// again next time.
			callback.invoke(origin, true, false);
		} else {
			callback.invoke(origin, false, false);
		}
	}
}
