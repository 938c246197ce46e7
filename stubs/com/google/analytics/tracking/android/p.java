// Stand-in for Google Analytics v3 for Android (obfuscated names kept), which no registry serves.
// It keeps the trackers, the opt-out flag and the hits in memory; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/** EasyTracker: the default tracker, following the activities. */
public class p extends bi {
    private static p instance;
    private int activeActivities;

    private p(ap analytics) {
        super(analytics);
    }

    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p(ap.a(context));
        }
        return instance;
    }

    /** starts a new session with the next hit */
    public void a() {
        a("&sc", "start");
    }

    /** activityStart */
    public void a(Activity activity) {
        activeActivities++;
        a("&cd", activity.getClass().getName());
        a(av.b().a());
    }

    /** activityStop */
    public void b(Activity activity) {
        if (--activeActivities <= 0) {
            activeActivities = 0;
            w.a().c();
        }
    }
}
