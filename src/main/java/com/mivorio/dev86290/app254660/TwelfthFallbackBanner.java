/*
 * Returns constants from every override, 0 from getLayoutId and false from setupView, isEnabled
 * and show, so the given activity, view, layout and position are never used.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class TwelfthFallbackBanner extends SlideInBanner {
    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final boolean setupView(Activity act, View v) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean show(Activity act, ViewGroup layout, AdPosition position) {
        return false;
    }
}
