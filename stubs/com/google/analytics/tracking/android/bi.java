// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Tracker: fields set once, and the hits sent with them. */
public class bi {
    final ap analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    bi(ap analytics) {
        this.analytics = analytics;
    }

    /** set */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** send: the hit waits for the next dispatch, unless the app opted out */
    public void a(Map<String, String> params) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        w.a().add(hit);
    }
}
