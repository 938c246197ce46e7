/*
 * Handles panning and taps for a TouchImageView. Each event goes to the view's scale detector
 * first, and then a state machine on the shared mode field runs. DOWN starts a drag (mode 1),
 * either kind of UP ends it (mode 0), and MOVE pans only in mode 1. After every event the matrix
 * is pushed to the view and the view is redrawn, and the event is always consumed.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ImageTouchListener
  implements View.OnTouchListener
{
  ImageTouchListener(TouchImageView view)
  {
    this.view = view;
  }

  final TouchImageView view;

  public boolean onTouch(View v, MotionEvent event)
  {
    this.view.scaleDetector.onTouchEvent(event);
    this.view.matrix.getValues(this.view.matrixValues);
    float transX = this.view.matrixValues[Matrix.MTRANS_X];
    float transY = this.view.matrixValues[Matrix.MTRANS_Y];
    PointF currentPoint = new PointF(event.getX(), event.getY());
    switch (event.getAction()) {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      this.view.lastPoint.set(event.getX(), event.getY());
      this.view.startPoint.set(this.view.lastPoint);
      this.view.mode = 1;
      break;
    case MotionEvent.ACTION_POINTER_UP:
      this.view.mode = 0;
      break;
    case MotionEvent.ACTION_UP:
      this.view.mode = 0;
      // A release within 3 pixels of the press on both axes counts as a tap. For example, down at
      // (100,100) and up at (102,101) is a tap.
      int xDiff = (int)Math.abs(currentPoint.x - this.view.startPoint.x);
      int yDiff = (int)Math.abs(currentPoint.y - this.view.startPoint.y);
      if ((xDiff < 3) && (yDiff < 3))
        this.view.performClick();
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.view.mode == 1) {
        float deltaX = currentPoint.x - this.view.lastPoint.x;
        float deltaY = currentPoint.y - this.view.lastPoint.y;
        // If the scaled width is narrower than the view, horizontal panning stops; otherwise, if
        // the height is narrower, vertical panning stops. The remaining offsets are clamped to
        // [-bound, 0]. For example, transX -50 with deltaX 80 becomes deltaX 50, which ends at 0.
        float fitWidth = Math.round(this.view.origWidth * this.view.scale);
        float fitHeight = Math.round(this.view.origHeight * this.view.scale);
        if (fitWidth < this.view.viewWidth) {
          deltaX = 0.0F;
          if (transY + deltaY > 0.0F) {
            deltaY = -transY;
          } else if (transY + deltaY < -this.view.bottomBound) {
            deltaY = -(transY + this.view.bottomBound);
          }
        } else if (fitHeight < this.view.viewHeight) {
          if (transX + deltaX > 0.0F) {
            deltaX = -transX;
            deltaY = 0.0F;
          } else if (transX + deltaX < -this.view.rightBound) {
            deltaX = -(transX + this.view.rightBound);
            deltaY = 0.0F;
          } else {
            deltaY = 0.0F;
          }
        } else {
          if (transX + deltaX > 0.0F)
            deltaX = -transX;
          else if (transX + deltaX < -this.view.rightBound) {
            deltaX = -(transX + this.view.rightBound);
          }
          if (transY + deltaY > 0.0F) {
            deltaY = -transY;
          }
          else if (transY + deltaY < -this.view.bottomBound) {
            deltaY = -(transY + this.view.bottomBound);
          }

        }

        this.view.matrix.postTranslate(deltaX, deltaY);
        // Deltas are measured from the last point handled, so each move pans only by its own step.
        this.view.lastPoint.set(currentPoint.x, currentPoint.y);
      }
      break;
    }
    this.view.setImageMatrix(this.view.matrix);
    this.view.invalidate();
    return true;
  }
}
