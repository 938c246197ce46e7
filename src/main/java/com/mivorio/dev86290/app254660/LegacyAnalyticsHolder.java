/*
 * Holds one LegacyAnalytics, created when this class is initialized.
 */
package com.mivorio.dev86290.app254660;

final class LegacyAnalyticsHolder {
    public static final LegacyAnalytics INSTANCE = new LegacyAnalytics();
}
