/*
 * Shows a message as a short toast with the service as context. It must run on a thread that has a
 * Looper.
 */
package com.mivorio.dev86290.app254660;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	String message;
	final RssService owner;

	public ToastRunnable(RssService owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {
		Toast.makeText(this.owner, this.message, Toast.LENGTH_SHORT).show();
	}
}
