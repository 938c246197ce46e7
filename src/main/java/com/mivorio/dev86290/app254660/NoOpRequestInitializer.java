/*
 * Request initializer handed to the YouTube client builder; it leaves every request exactly as the
 * client built it.
 */
package com.mivorio.dev86290.app254660;

final class NoOpRequestInitializer implements com.google.api.client.http.HttpRequestInitializer {
	
	final YouTubeFeedSync sync;
	NoOpRequestInitializer(YouTubeFeedSync sync) {
		this.sync = sync;
	}

	@Override
	public final void initialize(com.google.api.client.http.HttpRequest request) {
		//Request initialized so do nothing
	}
}
