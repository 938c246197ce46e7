// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** GoogleAnalytics: the trackers and the app-wide opt-out. */
public class ap {
    private static ap instance;
    private final Map<String, bi> trackers = new HashMap<String, bi>();
    private boolean appOptOut;

    /**
     * The context is ignored here, unlike the library, which uses it to set itself up.
     */
    public static synchronized ap a(Context context) {
        if (instance == null) {
            instance = new ap();
        }
        return instance;
    }

    /** getTracker */
    public synchronized bi a(String trackingId) {
        bi tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new bi(this);
            tracker.a("&tid", trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** setAppOptOut */
    public void b(boolean optOut) {
        appOptOut = optOut;
        if (optOut) {
            w.a().c();
        }
    }

    /** getAppOptOut */
    public boolean c() {
        return appOptOut;
    }
}
