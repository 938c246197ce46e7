/*
 * Lets the provider's OnShareTargetSelectedListener decide whether a chosen target is held back;
 * with no listener set, intercept returns false.
 */
package com.mivorio.dev86290.app254660;

final class ShareChooseInterceptor implements ChooseInterceptor {
	final ShareActionProvider provider;

	ShareChooseInterceptor(ShareActionProvider provider) {
		this.provider = provider;
	}

	@Override
	public final boolean intercept() {
		boolean result = false;
		if (this.provider.onShareTargetSelectedListener != null) {
			result = this.provider.onShareTargetSelectedListener.onShareTargetSelected();
		}
		return result;
	}
}
