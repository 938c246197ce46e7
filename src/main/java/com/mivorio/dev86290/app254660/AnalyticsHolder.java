/*
 * Keeps one shared Analytics instance, created when this class first initializes.
 */
package com.mivorio.dev86290.app254660;

final class AnalyticsHolder {
    public static final Analytics INSTANCE = new Analytics();
}
