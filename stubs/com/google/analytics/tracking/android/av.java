// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** MapBuilder: the parameters of one hit. */
public class av {
    private final Map<String, String> map = new HashMap<String, String>();

    private av set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /** createAppView */
    public static av b() {
        return new av().set("&t", "appview");
    }

    /** createEvent */
    public static av a(String category, String action, String label, Long value) {
        return new av().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(map);
    }
}
