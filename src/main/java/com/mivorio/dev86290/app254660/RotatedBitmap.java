/*
 * Holds a bitmap with a rotation in degrees, plus the size of its bounding box after rotation.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatedBitmap {
    Bitmap bitmap;
    int rotatedWidth;
    int rotatedHeight;
    int width;
    int height;
    int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        // Java's % keeps the sign, so -90 stays -90 while 450 becomes 90.
        this.rotation = rotation % 360;
        setBitmap(bitmap);
    }

    public final int getRotation() {
        return this.rotation % 360;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap leaves the earlier sizes in place.
        if (this.bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
            computeRotatedSize();
        }
    }

    /**
     * Maps the bitmap's rectangle through the rotation and measures the bounding box; the
     * translations do not change its size. The cast truncates, so 100x50 at 45 degrees gives
     * 106x106.
     */
    final void computeRotatedSize() {
        Matrix matrix = new Matrix();
        matrix.preTranslate(-(this.width / 2), -(this.height / 2));
        matrix.postRotate(this.rotation);
        matrix.postTranslate(this.width / 2, this.width / 2);
        RectF rect = new RectF(0.0F, 0.0F, this.width, this.height);
        matrix.mapRect(rect);
        this.rotatedWidth = ((int) rect.width());
        this.rotatedHeight = ((int) rect.height());
    }
}
