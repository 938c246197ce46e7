/*
 * A preference screen whose preferences are bound by the analytics tracker once the activity is
 * created.
 */
package com.mivorio.dev86290.app254660;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * The settings screen: the analytics opt-out.
 */
public class SettingsActivity extends SherlockPreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.bindPreferences(this);
	}
}
