package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The view client of a web page screen: links stay in the page, except tel:, mailto:, geo:
 * and market: ones, which go to their apps.
 */
final class WebViewHandler extends WebViewClient {

	final Activity activity;

	WebViewHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			try {
				activity.startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			} catch (ActivityNotFoundException e) {
			}
		}
		view.loadUrl(url);
		return true;
	}
}
