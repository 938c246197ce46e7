/*
 * Handles two WebView browser prompts: storage quota requests are granted automatically, and
 * geolocation requests are answered from the owning page's geolocationEnabled flag, read fresh at
 * each prompt.
 */
package com.mivorio.dev86290.app254660;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class CustomWebChromeClient extends WebChromeClient {
	final Custompage93143 page;
	
	CustomWebChromeClient(Custompage93143 master) {
		this.page = master;
	}
	
	/**
	 * The new quota is twice the estimated size, regardless of the current quota; an estimate of 5
	 * MB yields 10 MB.
	 */
	@Override
	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Double the quota
		quotaUpdater.updateQuota(2L * estimatedSize);
	}
	
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		if (page.geolocationEnabled == true) {
			 // "true" to grant the permission, "false" to not retain the permission for the future.
			callback.invoke(origin, true, false);
		} else {
			// The denial is not retained either, so the next request from this origin prompts
			// again.
			callback.invoke(origin, false, false);
		}
	}
}
