/*
 * When run, looks up the request's icon in the loader owner's cache by iconIndex. It passes the
 * drawable on only if the request has a target and a drawable is cached; otherwise it does
 * nothing.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.drawable.Drawable;

/**
 * Hands a cached drawable to the target of an icon request.
 */
final class DrawableLoadRunnable implements Runnable {
	final IconRequest request;
	final IconLoadTask loader;

	DrawableLoadRunnable(IconLoadTask loader, IconRequest request) {
		this.loader = loader;
		this.request = request;
	}
	
	@Override
	public final void run() {
		this.runLoader();
	}

	private void runLoader() {
		if (request.target != null) {
			Drawable drawable = loader.owner.cache.get(request.iconIndex);
			if (drawable != null) {
				request.target.onDrawableLoaded(drawable);
			}
		}
	}
}
