package com.mivorio.dev86290.app254660;

final class WebChromeHandler extends ProgressChromeClient {
	final Website286179 page;

	WebChromeHandler(Website286179 master, byte ignored) {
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
