/*
 * Keeps the running application as a static instance, and at start sets up ACRA crash reporting
 * and the analytics opt-out.
 */
package com.mivorio.dev86290.app254660;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class MivorioAcraApplication extends Application {
	private static MivorioAcraApplication instance;

	public static MivorioAcraApplication getInstance() {
		return instance;
	}

	/**
	 * Valid only after onCreate has set instance.
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ACRA.init(this);
		AnalyticsTracker.applyOptOut(this);
	}
}
