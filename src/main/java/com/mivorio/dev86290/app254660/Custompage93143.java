/*
 * Shows pages bundled in the app's assets in a WebView with JavaScript and DOM storage on, under
 * an ActionBarSherlock action bar. On creation it picks what to load: the page named by the
 * NAVIGATION_PAGE extra, else the WebView state saved earlier, else index.html. Its lifecycle
 * callbacks are forwarded to LifecycleHelper, and the back key walks the WebView's history before
 * it leaves the screen.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The custom page section: a local page shipped in assets/Custompage93143.
 */
public class Custompage93143 extends SherlockActivity {

	/**
	 * Shared by all instances; it keeps no state and reads a boolean resource each time it is
	 * asked.
	 */
	private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();

	WebView webView;
	/**
	 * Stays -1 until onCreate asks ActionBarHelper for this screen's index, which then drives the
	 * title in onCreate and the action bar in onStart.
	 */
	int activityIndex = -1;
	/**
	 * Copied into the WebView settings in onCreate; while false, pages are not given geolocation.
	 */
	boolean geolocationEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage93143);

		AnalyticsTracker.init(this);
		activityIndex = ActionBarHelper.getActivityIndex(this);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// The third argument is true only when the home_leads_to_dashboard resource is true.
			ActionBarHelper.setupActionBar(actionBar, false, homeLeadsToDashboard.isEnabled(this, "list"));
			ActionBarHelper.setupTitle(this, actionBar, activityIndex);
		}

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new CustomWebChromeClient(this));
		webView.getSettings().setGeolocationEnabled(geolocationEnabled);
		webView.setWebViewClient(new WebViewHandler(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setDownloadListener(new DownloadHandler(this));

		String page = getIntent().getStringExtra("com.mivorio.dev86290.app254660.NAVIGATION_PAGE");
		// An empty extra counts as absent and falls through to the saved state or the index page.
		if (page != null && !page.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage93143" + page);
		} else if (savedInstanceState != null) {
			// Reached only when no page was asked for and the activity is being recreated, so the
			// earlier page and its history come back.
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl("file:///android_asset/Custompage93143/index.html");
		}

		// Ads go into contentLayout; runStartup then shows dialog 0 only while AppFlags is enabled
		// and AppFlags.shownCount is 0, and raises the count.
		LifecycleHelper.attachAds(this, (LinearLayout) findViewById(R.id.contentLayout));
		StartupHelper.runStartup(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the start-up dialog that runStartup asks for; any other id goes to the
		// framework.
		return id == 0 ? DialogHelper.createDialog(this) : super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addCommonItems(inflater, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads the page now shown, not the start page.
		if (item.getItemId() == R.id.refresh) {
			webView.reload();
			return true;
		}
		// The shared action bar items get first try; anything they leave unhandled goes to the
		// superclass.
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history and leaves the screen only when there is
		// nothing left to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes into the same bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), activityIndex);
		AnalyticsTracker.trackScreen(this, "Custom Page");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		// LifecycleHelper is told before the superclass on pause, destroy and back, but after it
		// on start, resume and stop.
		LifecycleHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.endSession(this);
	}

	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
}
