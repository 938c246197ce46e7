/*
 * Passes ProgressChromeClient's loading changes to a Website128872 screen, recording them in
 * showProgressOnMenu and showing or hiding its refresh progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient128872 extends ProgressChromeClient {
	final Website128872 page;

	ChromeClient128872(Website128872 master) {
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
