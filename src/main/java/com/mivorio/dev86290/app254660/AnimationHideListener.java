/*
 * Sets a view to GONE when an animation finishes. The view is held only weakly, so the listener
 * does not keep it alive; start and repeat events do nothing.
 */
package com.mivorio.dev86290.app254660;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationHideListener implements Animation.AnimationListener {
	final WeakReference<View> viewRef;
	final int hiddenVisibility;

	public AnimationHideListener(View view) {
		this.viewRef = new WeakReference<View>(view);
		this.hiddenVisibility = View.GONE;
	}

	public void onAnimationStart(Animation animation) {
		// Nothing to do here.
	}

	public void onAnimationEnd(Animation animation) {
		View view = viewRef.get();
		// If this is null, the view has already been collected and the end event is dropped.
		if (view != null) {
			view.setVisibility(hiddenVisibility);
		}
	}

	public void onAnimationRepeat(Animation animation) {
		// Nothing to do here.
	}
}
