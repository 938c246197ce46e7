/*
 * Turns a WebView download into an ACTION_VIEW intent built from its URL and MIME type, and shows
 * an error toast when no activity can take it.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a web page's download to the app that can open it.
 */
final class DownloadHandler implements DownloadListener {

	final Activity activity;

	DownloadHandler(Activity activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType is needed because separate setData and setType calls would each clear the
		// value the other set.
		intent.setDataAndType(Uri.parse(url), mimetype);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
		}
	}
}
