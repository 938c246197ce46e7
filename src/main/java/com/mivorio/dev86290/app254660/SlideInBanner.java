/*
 * Inflates a banner layout supplied by a subclass into a parent view. For UP or DOWN positions it
 * also schedules a 500 ms slide out of view twenty seconds later. Subclasses decide whether the
 * banner appears (isEnabled), which layout to use and how to fill it (setupView); the activity
 * lifecycle hooks are empty by default.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlideInBanner {
	BannerHost host;
	boolean shown = false;

	/* override in your derived banner class */
	protected abstract boolean isEnabled();

	/* override in your derived banner class */
	protected abstract int getLayoutId();

	protected void onActivityCreated(Activity a) {
	}

	/* override in your derived banner class */
	protected abstract boolean setupView(Activity activity, View view);

	protected void onActivityResumed(Activity a) {
	}

	protected void onActivityDestroyed(Activity a) {
	}
	
	private boolean dismissed = false;

	/**
	 * Returns true only when a view was inflated and added. A null activity or parent, a disabled
	 * banner or a failed inflation returns false and adds nothing.
	 */
	public boolean show(final Activity activity, ViewGroup parent, AdPosition position) {
		boolean result = false;
		if ((activity != null) && (parent != null)) {
			LayoutInflater lf = activity.getLayoutInflater();
			int layoutId = this.getLayoutId();
			View bannerView = null;
			if (this.isEnabled() && (lf != null)) {
				// With a null root, the layout's root layout params are not applied, so addView
				// below gives the view the parent's default params.
				bannerView = lf.inflate(layoutId, null);
				if (bannerView != null) {
					this.setupView(activity, bannerView);
				}
			}

			if (bannerView != null) {
				parent.addView(bannerView);
				switch (position) {
				case DOWN:
					if (ActivityUtils.isActivityUsable(activity)) {
						// new Handler() binds to the calling thread's Looper, so show must run on
						// a thread that has one, such as the UI thread.
						Handler handler = new Handler();
						// Y moves from 0 to 1.0 times the banner's own height, sliding the banner
						// down by exactly its height.
						TranslateAnimation anim = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f);
						anim.setDuration(500);
						anim.setInterpolator(new AccelerateInterpolator(1.0f));
						anim.setAnimationListener(new AnimationHideListener(
								bannerView));
						handler.postDelayed(new AnimationStarter(bannerView,
								anim), 20000);
					}
					break;
				case UP:
					if (ActivityUtils.isActivityUsable(activity)) {
						Handler handler = new Handler();
						TranslateAnimation anim = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f);
						anim.setDuration(500);
						anim.setInterpolator(new AccelerateInterpolator(1.0f));
						anim.setAnimationListener(new AnimationHideListener(
								bannerView));
						handler.postDelayed(new AnimationStarter(bannerView,
								anim), 20000);
					}
					break;
				default:
					break;
				}
				result = true;
			}
		}
		return result;
	}
}
