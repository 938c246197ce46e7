/*
 * Turns a double tap into an animated zoom centred on the tap, and a drag into a pan of the image
 * view, working directly on that view's fields.
 */
package com.mivorio.dev86290.app254660;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Double tap steps the zoom; a drag pans a zoomed image.
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewTouch view;

    GestureListener(ImageViewTouch view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // zoomToAnimated zooms around these stored coordinates, so the tapped point becomes the
        // centre of the zoom.
        view.mLastXTouchPos = e.getX();
        view.mLastYTouchPos = e.getY();
        view.zoomToAnimated(view.computeZoom(view.getScale(), view.getMaxZoom()), 200);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.getScale() > 1) {
            view.panBy(distanceX, distanceY);
        }
        return true;
    }
}
