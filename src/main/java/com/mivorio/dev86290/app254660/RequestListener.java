package com.mivorio.dev86290.app254660;

final class RequestListener implements com.google.api.client.http.HttpRequestInitializer {
	
	final YouTubeFeedSync sync;
	RequestListener(YouTubeFeedSync sync) {
		this.sync = sync;
	}

	@Override
	public final void initialize(com.google.api.client.http.HttpRequest request) {
		//Request initialized so do nothing
	}
}
