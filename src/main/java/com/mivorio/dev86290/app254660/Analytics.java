/*
 * Keeps one shared analytics object: init builds its tracker, and trackView, trackEvent and
 * trackStartup then send hits through it, gated by two static flags. Callers reach it through
 * getInstance and call init with a Context first; anything sent before a tracker exists is
 * dropped.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;

import com.google.analytics.tracking.android.ap;
import com.google.analytics.tracking.android.av;
import com.google.analytics.tracking.android.bi;
import com.google.analytics.tracking.android.t;
import com.google.analytics.tracking.android.w;

public final class Analytics {
    /**
     * Static flags shared by every instance: init builds a tracker only while debugEnabled is
     * true, and trackView and trackStartup send nothing while disabled is true.
     */
    private static boolean debugEnabled = false;
    private static boolean disabled = true;
    
    private Context appContext;
    private com.google.analytics.tracking.android.ap gaInstance;
    private bi defaultTracker;
    
    Analytics() {
    }

    public static Analytics getInstance() {
        return AnalyticsHolder.INSTANCE;
    }
    
    public static boolean isDisabled() {
        return disabled;
    }
    
    public final void init(Context context) {        
        // Read before appContext is assigned below, so the final block runs only on the call that
        // first sets the context together with a tracker.
        boolean doOneTime = this.appContext == null;
        
        if (context != null && debugEnabled) {
            this.appContext = context.getApplicationContext();
            this.gaInstance = ap.a(context);
            
            this.defaultTracker = this.gaInstance.a("UA-XXXXXXXX-X");
            this.defaultTracker.a("&aip", "1");
            this.defaultTracker.a("&av", "4.5.1");
        }
        
        if (doOneTime && (this.defaultTracker != null)) {
            boolean optedOut = com.google.analytics.tracking.android.ap.a(this.appContext).c();
            AnalyticsTracker.setAnalyticsEnabled(this.appContext, !optedOut);
            
            w.a().a(300);
            // The current default handler is handed to the new one, and the one-time guard keeps
            // later init calls from installing it again.
            Thread.setDefaultUncaughtExceptionHandler(new t(this.defaultTracker, w.a(), Thread.getDefaultUncaughtExceptionHandler(), this.appContext));
        }
    }
    
    public final void trackView(String screenName) {
        if (disabled || this.defaultTracker == null) {
            return;
        }
        if (debugEnabled && disabled == false) {
            this.defaultTracker.a("&cd", screenName);
            this.defaultTracker.a(av.b().a());
        }
    }
    
    public final void trackEvent(String category, String action, String label, Long value) {
        if (this.defaultTracker != null) {
            // A null label becomes the package name; this method checks debugEnabled but not
            // disabled.
            if (label == null) {
                label = "com.mivorio.dev86290.app254660";
            }
            if (debugEnabled) {
                this.defaultTracker.a(av.a(category, action, label, value).a());
            }
        }
    }
    
    public final void setOptOut(boolean optOut) {
        // Does nothing until init has set gaInstance.
        if (this.gaInstance != null) {
            this.gaInstance.b(optOut);
        }
    }

    public final void trackStartup() {
        if (!disabled) {
            trackEvent("", "","", 0l);
        }
    }    
}
