/*
 * A Runnable that starts a given Animation on a view when run. It holds the view weakly, so it
 * does nothing once the view is collected or set to GONE.
 */
package com.mivorio.dev86290.app254660;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
	private final WeakReference<View> viewRef;
	private final Animation animation;
	
	public AnimationStarter(View view, Animation animation)
	{
		viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}

	@Override
	public final void run()
	{
		View view = viewRef.get();
		Animation animation = this.animation;
		if (view != null && animation != null)
			if (view.getVisibility() != View.GONE)
				view.startAnimation(animation);
	}
}
