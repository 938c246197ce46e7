/*
 * Process-wide in-memory bitmap cache for Volley's ImageLoader, keyed by URL. Entry sizes and the
 * capacity are both counted in kilobytes, with the capacity set to a quarter of the VM's maximum
 * heap. Bitmaps 2048 pixels or more on either side are scaled down before they are stored.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;

public class LruBitmapCache extends android.support.v4.util.LruCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
	private static LruBitmapCache instance = null;

	/**
	 * With a 256 MB maximum heap this gives 262144 KB / 4 = 65536 KB of capacity.
	 */
	private LruBitmapCache() {
		// Use 1/4th of the available memory (in kilobytes) for this memory cache.
		this((int) (Runtime.getRuntime().maxMemory() / 1024) / 4);
	}

	private LruBitmapCache(int cacheSize) {
		super(cacheSize);
	}

	public final Bitmap getBitmap(String url) {
		return (Bitmap) this.get(url);
	}

	/**
	 * Counts kilobytes to match the capacity unit; a 1000x1000 ARGB_8888 bitmap has 4000 row
	 * bytes, so 4000 * 1000 / 1024 = 3906.
	 */
	protected final int sizeOf(Object url, Object bitmap) {
		return ((Bitmap) bitmap).getRowBytes() * ((Bitmap) bitmap).getHeight()
				/ 1024;
	}

	public final void putBitmap(String url, Bitmap bitmap) {
		Bitmap scaledBitmap = LruBitmapCache.scaleIfTooLarge(bitmap);
		if (scaledBitmap != null) {
			this.put(url, LruBitmapCache.scaleIfTooLarge(scaledBitmap));
		}
	}

	public static Bitmap scaleIfTooLarge(Bitmap bm) {
		final int MAX_SIZE = 2048;
		Bitmap sizedBitmap = null;
		if ((bm != null) && ((bm.getHeight() >= MAX_SIZE) || (bm.getWidth() >= MAX_SIZE))) {
			// Scales the longest side to 1024; 4000x3000 gives 1024 / 4000 = 0.256, so 1024x768.
			// Math.max keeps each side at least 1 pixel, and a null result keeps the original
			// bitmap.
			final float scale = (MAX_SIZE / 2f) / Math.max(bm.getWidth(), bm.getHeight());
			sizedBitmap = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
					Math.max(1, Math.round(bm.getHeight() * scale)), true);
			if (sizedBitmap != null) {
				bm = sizedBitmap;
			}
		}
		return bm;
	}

	/**
	 * Creates the shared instance lazily, taking the lock only while no instance exists yet.
	 */
	public static LruBitmapCache getInstance() {
		if (LruBitmapCache.instance == null) {
			synchronized (LruBitmapCache.class) {
				if (LruBitmapCache.instance == null) {
					LruBitmapCache.instance = new LruBitmapCache();
				}
			}
		}
		return LruBitmapCache.instance;
	}
}
