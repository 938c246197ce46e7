/*
 * Holds the shared state that the touch and scale listeners read and change: the matrix, the mode,
 * touch points, scale limits and the fitted sizes. onMeasure resets that state on every measure,
 * fitting and centring the bitmap, and computes how far a pan may reach at the current scale.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitting its bitmap to the view, zoomed by a pinch (ImageScaleListener)
 * and panned by a drag (ImageTouchListener).
 */
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    // 0: none, 1: drag, 2: zoom
    int mode = 0;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    /**
     * Scale is measured against the fitted size, since onMeasure sets it to 1 at the fit, so 3.0
     * means three times the fit.
     */
    float minScale = 1.0f;
    float maxScale = 3.0f;
    /**
     * Scratch space for the nine entries of a 3x3 Matrix.
     */
    float[] matrixValues = new float[9];
    float extraSpaceX;
    float extraSpaceY;
    float viewWidth;
    float viewHeight;
    float scale = 1.0f;
    float rightBound;
    float bottomBound;
    float origWidth;
    float origHeight;
    float bitmapWidth;
    float bitmapHeight;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        // Only a starting matrix; onMeasure replaces it with the fit.
        matrix.setTranslate(1.0f, 1.0f);
        setImageMatrix(matrix);
        // MATRIX makes the view draw through the image matrix instead of fitting the image itself.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // A null bitmap keeps the previous bitmap's sizes.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
    }

    // Fits the bitmap to the view, centred.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller ratio fits the whole bitmap: a 400x200 bitmap in an 800x600 view gives
        // min(2, 3) = 2.
        float fitScale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        matrix.setScale(fitScale, fitScale);
        // Zoom goes back to none, since the matrix was just rebuilt from the fit.
        scale = 1.0f;
        // Splits the leftover space evenly: in the example X gets (800 - 800) / 2 = 0 and Y gets
        // (600 - 400) / 2 = 100.
        extraSpaceX = (viewWidth - fitScale * bitmapWidth) / 2;
        extraSpaceY = (viewHeight - fitScale * bitmapHeight) / 2;
        matrix.postTranslate(extraSpaceX, extraSpaceY);
        // The fitted bitmap's size on screen, 800 by 400 in the example.
        origWidth = viewWidth - 2 * extraSpaceX;
        origHeight = viewHeight - 2 * extraSpaceY;
        // At scale 1 each bound is minus twice its margin: rightBound = 800 - 800 - 0 = 0 and
        // bottomBound = 600 - 600 - 200 = -200.
        rightBound = viewWidth * scale - viewWidth - 2 * extraSpaceX * scale;
        bottomBound = viewHeight * scale - viewHeight - 2 * extraSpaceY * scale;
        setImageMatrix(matrix);
    }
}
