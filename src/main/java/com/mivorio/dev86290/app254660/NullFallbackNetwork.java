/*
 * Overrides SlideInBanner's setup, show, enabled and layout hooks so that each one reports
 * failure, false or no layout.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

// A fallback network that never shows anything.
public class NullFallbackNetwork extends SlideInBanner {

	@Override
	protected final boolean setupView(Activity activity, View view) {
		return false;
	}

	@Override
	public final boolean show(Activity activity, ViewGroup container, AdPosition position) {
		return false;
	}

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final int getLayoutId() {
		// Android never assigns 0 as a resource id.
		return 0;
	}
	
}
