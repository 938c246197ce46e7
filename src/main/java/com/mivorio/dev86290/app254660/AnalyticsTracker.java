/*
 * Sends lifecycle, screen and event calls to up to three analytics paths, each switched on by its
 * own static flag. It stores the user's on/off choice under "enable_analytics" in the default
 * shared preferences. init must run first: trackView and trackEvent read the context it saves and
 * do nothing until it is set. trackEventEverywhere sends one event down each path in turn.
 * bindPreferences attaches the settings checkbox to a change listener.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.ap;
import com.google.analytics.tracking.android.av;
import com.google.analytics.tracking.android.bi;
import com.google.analytics.tracking.android.p;

public final class AnalyticsTracker {
    /**
     * Set by init; while it is null, trackView and trackEvent send nothing.
     */
    private static Context appContext;
    /**
     * These three flags are set once at class load, and every method below checks the relevant one
     * before using its path.
     */
    private static boolean analyticsEnabled = true;
    private static boolean trackerEnabled = false;
    private static boolean legacyEnabled = false;

    static void startSession(Activity activity) {
        if (analyticsEnabled) {
            p.a((Context) activity).a();
        }
        if (trackerEnabled) {
            Analytics.getInstance().trackStartup();
        }
        if (legacyEnabled) {
            LegacyAnalytics legacy = LegacyAnalyticsHolder.INSTANCE;
        }
    }
    
    static void trackScreen(Activity activity, String screen) {
        if (analyticsEnabled) {
            p.a((Context) activity).a(activity);
        }
        if (trackerEnabled) {
            Analytics.getInstance().trackView(screen);
        }
        if (legacyEnabled) {
            LegacyAnalytics legacy = LegacyAnalyticsHolder.INSTANCE;
        }
    }
    
    /**
     * Only the first path gets an end call; the tracker and legacy paths have no matching step
     * here.
     */
    static void endSession(Activity activity) {
        if (analyticsEnabled) {
            p.a((Context) activity).b(activity);
        }
    }

    static void applyOptOut(Context context) {
        if (isAnyEnabled()) {
            // Passes true when the stored setting is off, so the value sent is the inverse of the
            // user's choice.
            ap.a(context).b(!isAnalyticsEnabled(context));
        }
    }    
    
    static boolean isAnalyticsEnabled(Context context) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                // An unwritten key reads as true, so tracking counts as on until the user clears
                // it; a null context returns false instead.
                return prefs.getBoolean("enable_analytics",true);
            }
        }
        return false;
    }
    
    static void setAnalyticsEnabled(Context context, boolean enabled) {
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("enable_analytics",enabled);
                // commit writes synchronously; its boolean result is ignored.
                editor.commit();
            }
        }
    }
    
    static void bindPreferences(SherlockPreferenceActivity prefActivity) {
        if (isAnyEnabled()) {
            // The settings screen only gains the analytics section when at least one path is on.
            prefActivity.addPreferencesFromResource(R.xml.analytics_prefs);
            CheckBoxPreference checkBox = (CheckBoxPreference)prefActivity.findPreference("enable_analytics");
            
            if (checkBox != null) {                
                if (PreferenceManager.getDefaultSharedPreferences(prefActivity) != null) {
                    // A preference holds a single change listener, so when trackerEnabled or
                    // legacyEnabled is set, the later call below replaces this one.
                    checkBox.setOnPreferenceChangeListener(new AnalyticsPrefListener(prefActivity));
                    
                    if (trackerEnabled) {
                        checkBox.setOnPreferenceChangeListener(new TrackingPrefListener());
                    }
                    else if (legacyEnabled) {
                        checkBox.setOnPreferenceChangeListener(new LegacyPrefListener());
                    }
                }
            }
        }
    }

    static void trackView(String screenName) {
        if (analyticsEnabled && (appContext != null)) {
            bi tracker = p.a(appContext);
            tracker.a("&cd", screenName);
            // The "&cd" value is set on the tracker before the build-and-send on this line.
            tracker.a(av.b().a());
        }
    }
    
    static void trackEvent(String category, String action, String label) {
        if (analyticsEnabled && (appContext != null)) {
            bi tracker = p.a(appContext);
            tracker.a(av.a(category, action, label, null).a());
        }
    }
    
    static boolean isAnyEnabled() {
        // With the initial flag values, this is true through analyticsEnabled alone.
        return analyticsEnabled || trackerEnabled || legacyEnabled;
    }
    
    static void initLegacy() {
        if (legacyEnabled) {
            LegacyAnalytics legacy = LegacyAnalyticsHolder.INSTANCE;
        }
    }
    
    static void init(Context context) {
        // trackView and trackEvent later reuse this context for every send.
        appContext = context;
        if (analyticsEnabled) {
        }
        if (trackerEnabled) {
            Analytics.getInstance().init(context);
        }
        if (legacyEnabled) {
            LegacyAnalytics legacy = LegacyAnalyticsHolder.INSTANCE;
        }
    }
    
    static void sendTrackerEvent(String category, String action, String label) {
        if (trackerEnabled) {
            // This check applies on top of trackerEnabled: the send is skipped while Analytics
            // reports itself disabled.
            if (Analytics.getInstance().isDisabled() == false) {
                Analytics.getInstance().trackEvent(category, action, label, null);
            }
        }        
    }
    
    static void trackAdClick() {
        // Ad events carry a null label.
        AnalyticsTracker.trackEventEverywhere("AdMob", "Clicked", null);
    }
    
    static void trackEventEverywhere(String category, String action, String label) {
        // The order is first path, then tracker, then legacy step; each call checks its own flag,
        // so switched-off paths are skipped without error.
        AnalyticsTracker.trackEvent(category, action, label);
        AnalyticsTracker.sendTrackerEvent(category, action, label);
        AnalyticsTracker.initLegacy();
    }
    
    static void trackAdReceived() {
        AnalyticsTracker.trackEventEverywhere("AdMob", "Received", null);
    }

    static void trackAdFailed() {
        AnalyticsTracker.trackEventEverywhere("AdMob", "Failed (Nothing Received)", null);
    }
}
