/*
 * Passes ProgressChromeClient's loading changes to a Website128871 screen, recording them in
 * showProgressOnMenu and showing or hiding its refresh progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient128871 extends ProgressChromeClient {
	final Website128871 page;

	ChromeClient128871(Website128871 master) {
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
