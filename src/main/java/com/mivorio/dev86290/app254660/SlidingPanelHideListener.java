/*
 * Hides a sliding panel by setting it to GONE once its animation ends. Start and repeat events are
 * ignored.
 */
package com.mivorio.dev86290.app254660;

import android.view.View;
import android.view.animation.Animation;

final class SlidingPanelHideListener implements Animation.AnimationListener {
  SlidingPanelHideListener(SlidingPanel panel) {
    this.panel = panel;
  }

  /**
   * This is a strong reference, so the panel stays reachable for as long as the listener does.
   */
  final SlidingPanel panel;

  public void onAnimationStart(Animation animation) {
    // Empty
  }

  public void onAnimationRepeat(Animation animation) {
    // Empty
  }

  public void onAnimationEnd(Animation animation) {
    this.panel.setVisibility(View.GONE);
  }

}
