/*
 * Passes ProgressChromeClient's loading changes to a Facebook26620 screen, recording them in
 * progressPending and showing or hiding its progress.
 */
package com.mivorio.dev86290.app254660;

final class ChromeClient26620 extends ProgressChromeClient {
	final Facebook26620 page;

	ChromeClient26620(Facebook26620 master) {
		super(master.geolocationEnabled);
		this.page = master;
	}

	@Override
	void showProgress(boolean loading) {
		page.progressPending = loading;
		if (loading) {
			page.showProgress();
		} else {
			page.hideProgress();
		}
	}
}
