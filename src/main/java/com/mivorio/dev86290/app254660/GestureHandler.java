package com.mivorio.dev86290.app254660;

import android.view.MotionEvent;

// Detects pinches in the touch events it is given and tells its listener.
abstract class GestureHandler {
    /**
     * Told of each pinch this handler detects.
     */
    ZoomHandler listener;

    abstract boolean onTouchEvent(MotionEvent event);

    abstract boolean isInProgress();
}
