// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GAServiceManager: holds the hits until they are dispatched. */
public class w {
    private static final w instance = new w();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    /**
     * The period is only stored in this stub, and no hit is dispatched on a timer, unlike the
     * library, which dispatches every period.
     */
    private int dispatchPeriod = 1800;

    public static w a() {
        return instance;
    }

    /** setLocalDispatchPeriod, in seconds */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }

    /** dispatchLocalHits: with no server here, dispatched hits are dropped */
    public synchronized void c() {
        hits.clear();
    }

    synchronized void add(Map<String, String> hit) {
        hits.add(hit);
    }
}
