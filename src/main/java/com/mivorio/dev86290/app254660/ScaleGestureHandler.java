/*
 * Adapts the platform ScaleGestureDetector to the handler's zoom listener, reporting each scale
 * relative to the finger span when the pinch began.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

final class ScaleGestureHandler extends GestureHandler implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector detector;
    /**
     * The distance between the fingers at the start of the pinch.
     */
    private float startSpan;

    ScaleGestureHandler(Context context) {
        detector = new ScaleGestureDetector(context, this);
    }

    @Override
    boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    boolean isInProgress() {
        return detector.isInProgress();
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startSpan = detector.getCurrentSpan();
        // A pinch always starts at scale 1.
        listener.onZoomStart(1.0f, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        // For example, fingers that start 200 px apart and are now 300 px apart report 1.5.
        listener.onZoom(detector.getCurrentSpan() / startSpan, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onZoomEnd(detector.getCurrentSpan() / startSpan, detector.getFocusX(), detector.getFocusY());
    }
}
