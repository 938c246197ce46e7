/*
 * Downloads an image from a URL string and decodes it into a Bitmap. It returns null when the URL
 * is malformed, the connection or read fails, or the data cannot be decoded.
 */
package com.mivorio.dev86290.app254660;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloader {
	private static final String TAG = BitmapDownloader.class.getName();

	public static Bitmap fetchBitmap(String url) {
		Bitmap bitmap = downloadBitmap(url);
		return bitmap;
	}

	private static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		SkippingInputStream stream = null;

		try {
			URL urlObject = new URL(url);
			URLConnection urlConnection = urlObject.openConnection();
			urlConnection.connect();
			in = urlConnection.getInputStream();
			// The wrapper makes each skip the decoder asks for go the full distance, even when the
			// connection's stream skips fewer bytes than requested.
			stream = new SkippingInputStream(in);
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}	
}
