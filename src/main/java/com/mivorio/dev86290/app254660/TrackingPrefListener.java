/*
 * Applies a change to the tracking preference, where a false value means opting out and true means
 * opting in, and always accepts the change; a value that is not a Boolean makes the cast fail.
 */
package com.mivorio.dev86290.app254660;

import android.preference.Preference;

import com.google.analytics.tracking.android.w;

final class TrackingPrefListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean optOut = !((Boolean)newValue).booleanValue();
        if (optOut) {
            // The disable event is sent before setOptOut switches tracking off, while the enable
            // event below is sent only after opting back in.
            AnalyticsTracker.trackEventEverywhere("Analytics", "Disabled in Prefs", null);
            w.a().c();
        }
        Analytics.getInstance().setOptOut(optOut);
        if (optOut == false) {
            AnalyticsTracker.trackEventEverywhere("Analytics", "Enabled in Prefs", null);            
        }
        return true;
    }
}
