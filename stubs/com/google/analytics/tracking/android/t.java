// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

/** ExceptionReporter: records an uncaught exception as a hit, then hands it on. */
public class t implements Thread.UncaughtExceptionHandler {
    private final bi tracker;
    private final w serviceManager;
    private final Thread.UncaughtExceptionHandler original;

    public t(bi tracker, w serviceManager, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        java.util.Map<String, String> hit = new java.util.HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", error.toString());
        hit.put("&exf", "1");
        tracker.a(hit);
        serviceManager.c();
        if (original != null) {
            original.uncaughtException(thread, error);
        }
    }
}
