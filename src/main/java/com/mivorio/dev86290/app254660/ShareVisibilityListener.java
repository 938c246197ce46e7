package com.mivorio.dev86290.app254660;

final class ShareVisibilityListener implements ChooseInterceptor {
	final ShareActionProvider provider;

	private ShareVisibilityListener(ShareActionProvider provider) {
		this.provider = provider;
	}

	ShareVisibilityListener(ShareActionProvider provider, byte unused) {
		this(provider);
	}

	@Override
	public final boolean intercept() {
		boolean result = false;
		if (this.provider.readyCheck != null) {
			ReadyCheck check = this.provider.readyCheck;
			ShareActionProvider provider = this.provider;
			result = check.isReady();
		}
		return result;
	}
}
