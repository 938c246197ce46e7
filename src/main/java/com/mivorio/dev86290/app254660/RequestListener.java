package com.mivorio.dev86290.app254660;

final class RequestListener implements com.google.a.a.b.t {
	
	final YouTubeFeedSync sync;
	RequestListener(YouTubeFeedSync sync) {
		this.sync = sync;
	}

	@Override
	public final void a(com.google.a.a.b.r request) {
		//Request initialized so do nothing
	}
}
