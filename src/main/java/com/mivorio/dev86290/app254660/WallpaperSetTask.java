/*
 * Sets the device wallpaper from a bitmap on a background thread and reports the outcome to a
 * callback on the main thread. doInBackground passes the first bitmap to setWallpaper. That method
 * returns false when the context, bitmap or manager is missing or setBitmap throws an IOException.
 * onPostExecute then hands the Boolean to the callback. The context and callback are held weakly,
 * and cancelling drops the callback.
 */
package com.mivorio.dev86290.app254660;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class WallpaperSetTask extends AsyncTask {
	private WeakReference<Context> contextRef = null;
	private WeakReference<WallpaperCallback> callbackRef = null;

	public WallpaperSetTask(Context context, WallpaperCallback callback) {
		contextRef = new WeakReference<Context>(context);
		callbackRef = new WeakReference<WallpaperCallback>(callback);
	}

	private boolean setWallpaper(Bitmap bitmap) {
		Context context = null;
		if (contextRef != null) {
			context = contextRef.get();
		}

		if (bitmap != null && context != null) {
			WallpaperManager manager = WallpaperManager.getInstance(context);
			if (manager != null) {
				try {
					manager.setBitmap(bitmap);
					return true;
				} catch (IOException e) {
					// Failure is reported as false below.
				}
			}
		}

		return false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Boolean result = false;
		// Only the first bitmap is used; any further ones are ignored.
		Bitmap[] bitmaps = (Bitmap[])params;
		if (bitmaps != null) {
			result = setWallpaper(bitmaps[0]);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean b = (Boolean)result;
		WallpaperCallback callback = null;
		if (callbackRef != null) {
			callback = callbackRef.get();
		}
		if (callback != null) {
			callback.onResult(b);
		}
	}

	@Override
	protected void onCancelled() {
		// The callback reference is released on cancel, and onPostExecute checks callbackRef for
		// null before using it.
		callbackRef = null;
	}
}
