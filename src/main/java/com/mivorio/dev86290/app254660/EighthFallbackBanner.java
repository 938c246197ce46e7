/*
 * A slide-in banner that stays switched off: each of its overrides returns false or zero, so it
 * never sets up a view or shows itself.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class EighthFallbackBanner extends SlideInBanner {
  @Override
  protected final boolean isEnabled() {
      return false;
  }

  @Override
  protected final boolean setupView(Activity activity, View view) {
      return false;
  }

  @Override
  public final boolean show(Activity activity, ViewGroup viewGroup, AdPosition adPosition) {
      return false;
  }

  @Override
  protected final int getLayoutId() {
      // Zero is not a valid resource id.
      return 0;
  }
}
