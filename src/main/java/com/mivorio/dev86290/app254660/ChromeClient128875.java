/*
 * Passes ProgressChromeClient's loading changes to a Website128875 screen, recording them in
 * showProgressOnMenu and showing or hiding its refresh progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient128875 extends ProgressChromeClient {
	final Website128875 page;

	ChromeClient128875(Website128875 master) {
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
