/*
 * Handles a change to a preference by passing the negated boolean new value to the object that
 * ap.a returns for the stored activity.
 */
package com.mivorio.dev86290.app254660;

import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.ap;

final class AnalyticsPrefListener implements Preference.OnPreferenceChangeListener {
    final SherlockPreferenceActivity prefActivity;

    AnalyticsPrefListener(SherlockPreferenceActivity activity) {
        this.prefActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ap.a(this.prefActivity).b(!((Boolean)newValue).booleanValue());
        // Returning true lets the preference save the new value.
        return true;
    }
}
