/*
 * Passes ProgressChromeClient's loading changes to a Website286174 screen, recording them in
 * showProgressOnMenu and showing or hiding its refresh progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient286174 extends ProgressChromeClient {
	final Website286174 page;

	ChromeClient286174(Website286174 master) {
		super(master.geolocationEnabled);
		this.page = master;
	}

	@Override
	void showProgress(boolean loading) {
		page.showProgressOnMenu = loading;
		if (loading) {
			page.showRefreshProgress();
		} else {
			page.hideRefreshProgress();
		}
	}
}
