/*
 * Handles pinch zoom for a TouchImageView and keeps all of its state on that view. onScaleBegin
 * sets the shared mode to 2, so the drag code in ImageTouchListener, which pans only in mode 1,
 * stops panning. onScale clamps the running scale, recomputes the pan limits and applies the step
 * to the view's matrix. It does not call setImageMatrix itself.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView view;

    ImageScaleListener(TouchImageView view) {
        super();
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float mScaleFactor = detector.getScaleFactor();
        float origScale = this.view.scale;
        this.view.scale *= mScaleFactor;
        // This keeps the scale within [minScale, maxScale] and cuts the step to the ratio actually
        // applied. For example, scale 2.8 with max 3 and step 1.2 gives 3.36, which is clamped to
        // 3 with a step of 3/2.8 ≈ 1.07.
        if (this.view.scale > this.view.maxScale) {
            this.view.scale = this.view.maxScale;
            mScaleFactor = this.view.maxScale / origScale;
        } else if (this.view.scale < this.view.minScale) {
            this.view.scale = this.view.minScale;
            mScaleFactor = this.view.minScale / origScale;
        }
        // These are the pan limits: the offsets stay within [-rightBound, 0] and [-bottomBound,
        // 0]. Each limit is the scaled overflow less the scaled extra space on both sides.
        this.view.rightBound = (this.view.viewWidth * this.view.scale - this.view.viewWidth - 2.0F * this.view.extraSpaceX * this.view.scale);
        this.view.bottomBound = (this.view.viewHeight * this.view.scale - this.view.viewHeight - 2.0F * this.view.extraSpaceY * this.view.scale);
        // If the scaled image fits inside the view on either axis, the zoom centres on the view
        // instead of the fingers.
        if ((this.view.origWidth * this.view.scale <= this.view.viewWidth) || (this.view.origHeight * this.view.scale <= this.view.viewHeight)) {
            this.view.matrix.postScale(mScaleFactor, mScaleFactor, this.view.viewWidth / 2.0F, this.view.viewHeight / 2.0F);
            if (mScaleFactor < 1.0F) {
                this.view.matrix.getValues(this.view.matrixValues);
                float x = this.view.matrixValues[Matrix.MTRANS_X];
                float y = this.view.matrixValues[Matrix.MTRANS_Y];
                if (mScaleFactor < 1.0F) {
                    // When the image is narrower than the view, only the vertical offset is pulled
                    // back into range. Otherwise only the horizontal one is.
                    if (Math.round(this.view.origWidth * this.view.scale) < this.view.viewWidth) {
                        if (y < -this.view.bottomBound) {
                            this.view.matrix.postTranslate(0.0F, -(y + this.view.bottomBound));
                        } else if (y > 0.0F) {
                            this.view.matrix.postTranslate(0.0F, -y);
                        }
                    } else if (x < -this.view.rightBound) {
                        this.view.matrix.postTranslate(-(x + this.view.rightBound), 0.0F);
                    } else if (x > 0.0F) {
                        this.view.matrix.postTranslate(-x, 0.0F);
                    }
                }
            }
        } else {
            // The image is larger than the view on both axes, so the zoom follows the gesture
            // focus. When shrinking, both offsets are pulled back within the bounds so that no gap
            // opens at an edge.
            this.view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            this.view.matrix.getValues(this.view.matrixValues);
            float x = this.view.matrixValues[Matrix.MTRANS_X];
            float y = this.view.matrixValues[Matrix.MTRANS_Y];
            if (mScaleFactor < 1.0F) {
                if (x < -this.view.rightBound) {
                    this.view.matrix.postTranslate(-(x + this.view.rightBound), 0.0F);
                } else if (x > 0.0F) {
                    this.view.matrix.postTranslate(-x, 0.0F);
                }

                if (y < -this.view.bottomBound) {
                    this.view.matrix.postTranslate(0.0F, -(y + this.view.bottomBound));
                } else if (y > 0.0F) {
                    this.view.matrix.postTranslate(0.0F, -y);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        this.view.mode = 2;
        return true;
    }
}
