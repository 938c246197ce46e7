/*
 * Keeps the requested visibility in panelVisible, saves and restores it with the view state, and
 * animates changes with a 300 ms slide of its own height. An animated hide does not change
 * visibility here; that is left to the SlidingPanelHideListener set on the animation.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel (the photo's caption) that slides down out of sight and back up.
 */
public class SlidingPanel extends LinearLayout {
	/**
	 * Starts true and records the last request, even while a hide animation is still running.
	 */
	private boolean panelVisible = true;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPanelVisible(boolean visible, boolean animate) {
		panelVisible = visible;
		// Cancels any slide in progress before the new request is applied.
		clearAnimation();
		if (visible) {
			setVisibility(View.VISIBLE);
			if (animate) {
				// Starts one full height below its place (1.0 of its own height) and slides up to
				// it.
				startAnimation(slide(1.0f, 0.0f));
			}
		} else if (animate) {
			// Slides from its place down by its full height.
			Animation hide = slide(0.0f, 1.0f);
			hide.setAnimationListener(new SlidingPanelHideListener(this));
			startAnimation(hide);
		} else {
			// Without animation the panel goes at once and gives up its layout space.
			setVisibility(View.GONE);
		}
	}

	private static Animation slide(float fromY, float toY) {
		// All four values are fractions of the view's own size, and X stays at 0, so only Y moves.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(300);
		return animation;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.panelVisible = panelVisible;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Restored without animation, so the panel appears at once in its final state.
		setPanelVisible(savedState.panelVisible, false);
	}

	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SlidingPanelStateCreator();
		boolean panelVisible;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// The flag is read as an int after the superclass's data, mirroring writeToParcel,
			// where true is written as 1 and false as 0.
			panelVisible = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(panelVisible ? 1 : 0);
		}
	}
}
