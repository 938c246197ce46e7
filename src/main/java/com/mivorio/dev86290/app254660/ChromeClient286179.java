/*
 * Passes ProgressChromeClient's loading changes to a Website286179 screen, recording them in
 * refreshing and showing or hiding its progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient286179 extends ProgressChromeClient {
	final Website286179 page;

	ChromeClient286179(Website286179 master) {
		super(master.geolocationEnabled);
		this.page = master;
	}

	@Override
	void showProgress(boolean loading) {
		page.refreshing = loading;
		if (loading) {
			page.showProgress();
		} else {
			page.hideProgress();
		}
	}
}
