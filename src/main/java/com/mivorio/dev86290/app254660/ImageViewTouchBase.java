/*
 * Shows one bitmap, possibly rotated, through two matrices: a base matrix that fits and centres it
 * and is refitted on every layout, and a supplementary matrix that holds the user's zoom and pan.
 * The image matrix is their product. A bitmap set before the view has a size waits for the next
 * layout. Panning and zooming both end in an edge rule that keeps a larger bitmap covering the
 * view and centres a smaller one.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageViewTouchBase. Shows a bitmap fitted to the view (base matrix) and zoomed
 * and panned by the user (supplementary matrix).
 */
public abstract class ImageViewTouchBase extends ImageView
{

    protected final Matrix    baseMatrix = new Matrix();
    protected final Matrix    suppMatrix = new Matrix();
    private final Matrix      displayMatrix = new Matrix();
    private final float[]     matrixValues = new float[9];
    private final RectF       bitmapRect = new RectF();
    private final RectF       scrollOffset = new RectF();
    protected final Handler   handler = new Handler();
    protected RotatedBitmap   bitmapDisplayed = new RotatedBitmap(null, 0);
    /**
     * A setImageWithFit call that is waiting for the view's first size; onLayout runs it once.
     */
    private Runnable          onLayoutRunnable;
    protected float           maxZoom = 1.0f;
    protected float           mLastXTouchPos;
    protected float           mLastYTouchPos;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected void initialize() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected void onScaleChanged(float scale) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);
        // a zoom gesture that has just ended leaves its scale
        onScaleChanged(getScale());
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared before running, because a call that still finds no width stores a fresh
        // runnable, and that one must survive.
        Runnable runnable = onLayoutRunnable;
        if (runnable != null) {
            onLayoutRunnable = null;
            runnable.run();
        }
        // Refitting on each layout follows size changes, while the user's zoom and pan in
        // suppMatrix are kept.
        if (bitmapDisplayed.bitmap != null) {
            computeBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setImageBitmapReset(Bitmap bitmap) {
        setImageWithFit(new RotatedBitmap(bitmap, 0), true);
    }

    public void clear() {
        setImageBitmapReset(null);
    }

    // Shows the bitmap fitted to the view; waits for the view's layout when it has no size yet.
    public void setImageWithFit(final RotatedBitmap bitmapIn, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                public void run() {
                    setImageWithFit(bitmapIn, resetSupp);
                }
            };
            return;
        }
        bitmapDisplayed = bitmapIn;
        if (bitmapIn.bitmap != null) {
            computeBaseMatrix(bitmapIn, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        setImageBitmap(bitmapIn.bitmap);
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Lets the user zoom to four times the ratio of bitmap to view, and at least to 1: a
        // 2000x1000 bitmap in a 500x500 view gives max(4, 2) * 4 = 16, and a 200x200 one gives
        // max(1, 0.4 * 4) = 1.6.
        maxZoom = bitmapIn.bitmap != null ? Math.max(1.0f, Math.max((float) bitmapIn.rotatedWidth / getWidth(), (float) bitmapIn.rotatedHeight / getHeight()) * 4) : 1.0f;
        onScaleChanged(getScale());
    }

    private void computeBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Fits the whole bitmap: a rotated size of 2000x500 in a 1000x500 view gets min(0.5, 1) =
        // 0.5, shows as 1000x250 and is shifted down by (500 - 250) / 2 = 125.
        float scale = Math.min(viewWidth / bitmap.rotatedWidth, viewHeight / bitmap.rotatedHeight);
        matrix.reset();
        // Rotates about the bitmap's centre, then shifts by half of each difference between the
        // rotated size and the plain size, before scaling and centring.
        matrix.postRotate(bitmap.getRotation(), bitmap.width / 2.0f, bitmap.height / 2.0f);
        matrix.postTranslate((bitmap.rotatedWidth - bitmap.width) / 2.0f, (bitmap.rotatedHeight - bitmap.height) / 2.0f);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.rotatedWidth * scale) / 2.0f, (viewHeight - bitmap.rotatedHeight * scale) / 2.0f);
    }

    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only scaling and translation are ever posted to suppMatrix, so MSCALE_X is its uniform
        // scale, and 1 means the fitted size.
        return matrixValues[Matrix.MSCALE_X];
    }

    // The bitmap's bounds on the view.
    protected RectF getBitmapRect() {
        bitmapRect.set(0, 0, bitmapDisplayed.width, bitmapDisplayed.height);
        getImageViewMatrix().mapRect(bitmapRect);
        return bitmapRect;
    }

    // Turns a scroll by (offset.left, offset.top) into the part of it that keeps the bitmap's
    // edges outside the view (to the pixel); where the bitmap is smaller than the view, into the scroll that centres it.
    protected void computeEdgeOffset(RectF bitmapRect, RectF offset) {
        offset.left = edgeOffset(bitmapRect.left, bitmapRect.right, getWidth(), offset.left);
        offset.top = edgeOffset(bitmapRect.top, bitmapRect.bottom, getHeight(), offset.top);
    }

    private static float edgeOffset(float start, float end, float size, float distance) {
        if (end - start <= size) {
            // When the bitmap is smaller than the view, this returns the scroll that centres it:
            // start 100, end 300 and size 500 give -50, which moves it to 150..350.
            return Math.round((start + end - size) / 2);
        } else if (start - distance > 0) {
            // When the scroll would pull the start edge inside the view, with start -100, end 700,
            // size 500 and distance -150, this returns -100 and the start lands at 0.
            return Math.round(start);
        } else if (end - distance < size) {
            // The same holds for the end edge: start -100, end 700, size 500 and distance 650
            // return 200, which leaves the end at 500.
            return Math.round(end - size);
        }
        return distance;
    }

    protected void panBy(float distanceX, float distanceY) {
        scrollOffset.set(distanceX, distanceY, 0, 0);
        computeEdgeOffset(getBitmapRect(), scrollOffset);
        // GestureDetector's distances are the previous position minus the current one, so the
        // image moves by their negation.
        suppMatrix.postTranslate(-scrollOffset.left, -scrollOffset.top);
        setImageMatrix(getImageViewMatrix());
    }

    protected void zoomTo(float scale, float centerX, float centerY, float maxZoom) {
        // This is a ratio because postScale multiplies: going from 2 to a target of 3 posts 1.5,
        // and the target is capped at maxZoom.
        float deltaScale = Math.min(scale, maxZoom) / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        panBy(0, 0);
        onScaleChanged(getScale());
    }

    // Zooms to the scale around the last touch position, easing out over the duration.
    protected void zoomToAnimated(final float scale, final float durationMs) {
        final long startTime = SystemClock.uptimeMillis();
        final float oldScale = getScale();
        handler.post(new Runnable() {
            public void run() {
                float currentMs = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
                // Each frame works out an absolute scale from oldScale, and zoomTo turns it into a
                // ratio, so the steps do not compound.
                zoomTo(oldScale + EasingUtils.easeOutCubic(currentMs, scale - oldScale, durationMs), mLastXTouchPos, mLastYTouchPos, getMaxZoom());
                if (currentMs < durationMs) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
