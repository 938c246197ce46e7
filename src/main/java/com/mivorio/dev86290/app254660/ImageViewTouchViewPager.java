/*
 * Reports whether the zoomed image can still pan horizontally. It returns false when the scale is
 * 1.0 or less, or when the displayed bitmap is narrower than the view. Otherwise it returns false
 * only when a nonzero direction leaves a zero left offset after the inherited computeEdgeOffset,
 * and true in every other case.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ImageViewTouchViewPager extends ImageViewTouch {
    public ImageViewTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (this.currentScale <= 1.0D) {
            return false;
        }

        int viewWidth = this.getWidth();
        RectF bitmapRect = this.getBitmapRect();

        // A bitmap narrower than the view has no hidden part to pan to; for example, a bitmap 300
        // wide in a 480-wide view returns false.
        if (bitmapRect.width() < viewWidth) {
            return false;
        } else {
            // The direction value goes into left, and the check below reads left after
            // computeEdgeOffset has been given this rect.
            RectF rectF = new RectF(direction, 0.0F, 0.0F, 0.0F);
            ScrollEdge scrollEdge = ScrollEdge.NONE;
            if (direction < 0) {
                scrollEdge = ScrollEdge.RIGHT;
            } else if (direction > 0) {
                scrollEdge = ScrollEdge.LEFT;
            }

            this.computeEdgeOffset(bitmapRect, rectF);

            // Direction 0 maps to NONE and always returns true; a negative or positive direction
            // with left at 0 returns false in both branches.
            if (rectF.left == 0.0F && scrollEdge != ScrollEdge.NONE) {
                return scrollEdge == ScrollEdge.RIGHT ? false : false;
            } else {
                return true;
            }
        }
    }
}
