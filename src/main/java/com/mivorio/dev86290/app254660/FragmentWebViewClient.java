package com.mivorio.dev86290.app254660;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FragmentWebViewClient extends WebViewClient {

	final RSSContentFragment fragment;
	
	FragmentWebViewClient(RSSContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressVisible = false;
		fragment.hideProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		fragment.progressVisible = true;
		fragment.showProgress();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				fragment.startActivity(intent);
			} catch (Exception e) {
				view.loadUrl(url);
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				fragment.startActivity(intent);
			} catch (Exception e) {
				view.loadUrl(url);
			}
		} else {
			WebView.HitTestResult result = view.getHitTestResult();
			// A hit test type other than UNKNOWN_TYPE is taken to mean the user tapped something
			// on the page.
			boolean hasClick = (result != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE);
			if (hasClick) {
				try {
					// Asset URLs always load inside the WebView.
					if (!URLUtil.isAssetUrl(url)) {
						try {
							BrowserLauncher.openUrl(view.getContext(), url);
						} catch (ActivityNotFoundException anf) {
							view.loadUrl(url);
						}
					} else {
						view.loadUrl(url);
					}
				} catch (Exception e) {
					view.loadUrl(url);
				}
			} else {
				view.loadUrl(url);
			}
		}
		// Always true, so the WebView never loads on its own; each branch that keeps the page here
		// calls loadUrl itself.
		return true;
		
	}
}
