/*
 * Decodes a thumbnail from a content URI off the main thread, then caches it in the adapter and
 * shows it in the image view it was started for. The view is held weakly, so a pending load does
 * not keep it alive.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask<Uri, Void, Bitmap> {

	private Uri uri;
	private final WeakReference<ImageView> viewRef;
	final EntryCursorAdapter adapter;

	public ThumbnailLoadTask(EntryCursorAdapter adapter, ImageView view) {
		this.adapter = adapter;
		viewRef = new WeakReference<ImageView>(view);
	}

	private Bitmap loadBitmap(Uri... uri) {
		Bitmap result = null;
		// Only the first URI is used, and it is kept because onPostExecute needs it as the cache
		// key.
		this.uri = uri[0];
		try {
			InputStream in = adapter.context.getContentResolver().openInputStream(this.uri);
			final BufferedInputStream bufStream = new BufferedInputStream(in, 4096);
			result = BitmapFactory.decodeStream(bufStream);
			bufStream.close();
			in.close();
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	protected Bitmap doInBackground(Uri... uri) {
		return loadBitmap(uri);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			EntryCursorAdapter.addBitmapToCache(uri.toString(), bitmap);
		}
		if (viewRef != null) {
			ImageView imageView = viewRef.get();
			if (imageView != null) {
				ThumbnailLoadTask bitmapLoadTask = (ThumbnailLoadTask)imageView.getTag();
				// A recycled view may be tagged with a newer task, so only the task still in the
				// tag sets the image. It falls back to the default feed icon when decoding failed.
				if (this == bitmapLoadTask) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.rss_feed_default);
					}
					imageView.setTag(null);
				}
			}
		}
	}
}
