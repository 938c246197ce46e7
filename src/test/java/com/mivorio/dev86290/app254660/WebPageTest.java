/*
 * Checks the two WebView screens with Robolectric's ShadowWebView, which records loads, reloads
 * and a history list instead of rendering. The first test fires the shadow's chrome and view
 * clients by hand to check the progress flag, loading links in the app, going back, the refresh
 * menu item and handing a mailto link to another app. The second checks which asset page each
 * screen opens, including the page named by the navigation page extra.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void loadsThePageFollowsLinksWalksBackAndReloads() {
		Website128871 activity = Robolectric.setupActivity(Website128871.class);
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		ShadowWebView web = shadowOf(webView);
		String home = activity.getString(R.string.Website128871_webview_content);
		// The screen first loads the URL held in its string resource.
		assertEquals(home, web.getLastLoadedUrl());

		// Progress below 100 turns the menu progress flag on, and progress of 100 turns it off.
		web.getWebChromeClient().onProgressChanged(webView, 10);
		assertTrue(activity.showProgressOnMenu);
		web.getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(activity.showProgressOnMenu);

		// The back key needs a history to walk, so entries are pushed onto the shadow's list by
		// hand.
		web.pushEntryToHistory(home);
		String about = "file:///android_asset/Custompage93143/index.html";
		// Returning true means the screen handled the link itself, loading it in the same view.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, about));
		assertEquals(about, web.getLastLoadedUrl());
		web.pushEntryToHistory(about);
		// Back is consumed while there is history, which returns the view to the home URL.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(home, webView.getOriginalUrl());

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.refresh));
		assertEquals(1, web.getReloadInvocations());

		// A mailto link starts an ACTION_VIEW intent with that data and leaves the last loaded
		// page unchanged.
		web.getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@example.com");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:info@example.com", mail.getDataString());
		assertEquals(about, web.getLastLoadedUrl());
	}

	@Test
	public void opensTheAssetPageTheNavigationPageSelects() throws Exception {
		Custompage93143 custom = Robolectric.setupActivity(Custompage93143.class);
		assertEquals("file:///android_asset/Custompage93143/index.html", shadowOf((WebView) custom.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Opening the asset throws if the page is not packaged, so closing it right away just
		// checks that it exists.
		custom.getAssets().open("Custompage93143/index.html").close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website128871.class)
				.putExtra("com.mivorio.dev86290.app254660.NAVIGATION_PAGE", "/contact.html");
		Website128871 website = Robolectric.buildActivity(Website128871.class, intent).setup().get();
		assertEquals("file:///android_asset/Website128871/contact.html", shadowOf(website.webView).getLastLoadedUrl());
	}
}
