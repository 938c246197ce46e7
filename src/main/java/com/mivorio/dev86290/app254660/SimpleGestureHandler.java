/*
 * Drives a MultiTouchTracker by hand from raw touch events and passes the pinch on to the
 * handler's zoom listener.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.view.MotionEvent;

// Pinches from the two pointers' raw positions, for systems without ScaleGestureDetector.
final class SimpleGestureHandler extends GestureHandler implements MultiTouchListener {
    private final MultiTouchTracker tracker;

    SimpleGestureHandler(Context context) {
        tracker = new MultiTouchTracker(context, this);
    }

    @Override
    boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the second finger going down begins a pinch; a third finger does not restart
            // it.
            if (event.getPointerCount() == 2) {
                tracker.reset();
                // A copy, since the passed event may be recycled after dispatch.
                tracker.initialEvent = MotionEvent.obtain(event);
                tracker.updateFromEvent(event);
                tracker.inProgress = true;
                listener.onZoomStart(1.0f, tracker.focusX, tracker.focusY);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (tracker.inProgress) {
                tracker.updateFromEvent(event);
                tracker.listener.onGesture(tracker);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
        // Any finger lifting, or a cancel, ends the pinch and clears the tracker.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (tracker.inProgress) {
                listener.onZoomEnd(tracker.getCurrentSpan() / tracker.getPreviousSpan(), tracker.focusX, tracker.focusY);
                tracker.reset();
            }
            break;
        }
        // Consumes every event, whether it is part of a pinch or not.
        return true;
    }

    @Override
    boolean isInProgress() {
        return tracker.inProgress;
    }

    public boolean onGesture(MultiTouchTracker detector) {
        // The scale here is the ratio of the tracker's current span to its previous span.
        listener.onZoom(detector.getCurrentSpan() / detector.getPreviousSpan(), detector.focusX, detector.focusY);
        return true;
    }
}
