package com.mivorio.dev86290.app254660;

final class ShareChooseInterceptor implements ChooseInterceptor {
	final ShareActionProvider provider;

	private ShareChooseInterceptor(ShareActionProvider provider) {
		this.provider = provider;
	}

	ShareChooseInterceptor(ShareActionProvider provider, byte unused) {
		this(provider);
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
