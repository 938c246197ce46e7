/*
 * Holds an activity and an intent so that starting the intent can wait until the runnable is run.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.Intent;

final class ActivityStartTask implements Runnable {
	private final Activity activity;
	private final Intent intent;

	ActivityStartTask(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		activity.startActivity(intent);
	}
}
