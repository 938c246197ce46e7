/*
 * Handles a change to the legacy analytics checkbox. When the box is cleared, it sends "Disabled
 * in Prefs" through every path before calling w.a().c(). When the box is checked, it sends
 * "Enabled in Prefs".
 */
package com.mivorio.dev86290.app254660;

import android.preference.Preference;

import com.google.analytics.tracking.android.w;

final class LegacyPrefListener implements android.preference.Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A result of 1 means the box is being cleared; a value that is not a Boolean throws
        // ClassCastException.
        int disabledFlag = !((Boolean)newValue).booleanValue() ? 1 : 0;
        if (disabledFlag != 0) {
            AnalyticsTracker.trackEventEverywhere("Analytics", "Disabled in Prefs", null);
            w.a().c();
        }
        LegacyAnalytics legacy = LegacyAnalyticsHolder.INSTANCE;
        if (disabledFlag == 0) {
            AnalyticsTracker.trackEventEverywhere("Analytics", "Enabled in Prefs", null);
        }
        // Returning true lets the preference save the new value.
        return true;
    }
}
