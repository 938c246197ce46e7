/*
 * Hosts a single WebView screen inside an action-bar activity. The page comes from a bundled asset
 * named by an intent extra, from restored history, or from a default URL in resources. onCreate
 * configures the WebView for JavaScript, storage, geolocation, zoom and downloads, and wires in
 * helpers for the action bar, ads, analytics and startup. The lifecycle callbacks forward to
 * LifecycleHelper and pause or resume both the WebView and cookie syncing. The refresh item
 * reloads the page, the back key steps through page history first, and dialog id 0 is built by
 * DialogHelper.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website286179 extends SherlockActivity {
	WebView webView;
	/**
	 * Starts at -1 as a not-yet-resolved marker; onCreate asks ActionBarHelper for the real index
	 * only while it still holds -1.
	 */
	int activityIndex = -1;
	private int pendingActionBarStyle = -1;
	private MenuItem refreshItem;
	boolean fullscreen = false;
	/**
	 * When this is true as the options menu is built, the refresh item shows the spinner at once,
	 * because showProgress does nothing while refreshItem is still null.
	 */
	boolean refreshing = false;
	boolean geolocationEnabled = true;
	private boolean zoomEnabled = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website286179);

		AnalyticsTracker.init(this);

		if (activityIndex == -1)
			activityIndex = ActionBarHelper.getActivityIndex(this);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, homeLeadsToDashboard.isEnabled(this, "list"));
			ActionBarHelper.setupTitle(this, actionBar, activityIndex);
		}


		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient286179(this));
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);


		webView.setWebViewClient(new WebViewHandler(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Puts WebSettings database files under this app's private data directory, built from the
		// package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// setPluginState is called only above API 7, since WebSettings does not offer it on that
		// level and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		

		// All four zoom settings follow the one zoomEnabled flag, so pinch zoom and wide-viewport
		// overview scaling are switched on or off together.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadHandler(this));
		
		String url = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			url = intent.getStringExtra("com.mivorio.dev86290.app254660.NAVIGATION_PAGE");
		}
		// A navigation extra wins over saved state. After recreation getIntent still returns the
		// launching intent, so a page opened by extra is loaded afresh rather than restored.
		// restoreState is reached only when the extra is absent or empty.
		if(url != null && !url.equals("")) 
		{ 
			url = "file:///android_asset/Website286179" + url;
            webView.loadUrl(url);
		}
		else if (savedInstanceState != null)
		{
		    webView.restoreState(savedInstanceState);
		}
		else
		{
	    	webView.loadUrl(getString(R.string.Website286179_webview_content));	
		}
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentLayout);
		LifecycleHelper.attachAds(this, adLayout, AdPosition.NONE, false);
		StartupHelper.runStartup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleHelper.onStart(this);	
		ActionBarHelper.updateActionBar(getSupportActionBar(), activityIndex);
		AnalyticsTracker.trackScreen(this, "Website");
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
	protected void onResume() {
        super.onResume();
        // Resumes the WebView through reflection, then restarts the cookie syncing that onPause
        // stops; CookieSyncManager.getInstance relies on the createInstance call made in onCreate.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        LifecycleHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onBackPressed() {
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The history saved here is read back by onCreate only when no navigation extra is
		// present.
		super.onSaveInstanceState(outState);
		// Save the state of the WebView
		webView.saveState(outState);
	}

	/*
	 * Calls the named no-argument WebView method via reflection; failures
	 * (for example when the method is not available) are ignored.
	 */
	private void invokeWebViewMethod(final String methodName) {

		if (webView != null) {
			try {
				// getMethod finds only public methods, here with no parameters. If WebView on the
				// running platform lacks the named method, NoSuchMethodException is swallowed and
				// nothing happens.
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);

			} catch (NoSuchMethodException e) {

			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {

			}
		}
	}


	private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addCommonItems(inflater, menu);
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshing)
		{
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Turns the indeterminate progress view in the action bar on.
	 */
	protected final void showProgress() {
		if (refreshItem != null) {
			refreshItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	/**
	 * Turns the indeterminate progress view in the action bar off.
	 */
	protected final void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the refresh item. Other items go to ActionBarHelper first and reach the
		// superclass only if the helper returns false.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			break;
		default:
			handled = ActionBarHelper.handleMenuItem(this, item)
					|| super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history before leaving the activity.
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			// Any other key, or back with no page history left, falls through to default handling,
			// which ends in onBackPressed.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only dialog id 0 is app-specific: DialogHelper builds it here and fills it in
		// onPrepareDialog each time it is shown; other ids get the default behaviour.
		case 0:
			dialog = DialogHelper.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			DialogHelper.prepareDialog(dialog);
		}
	}
}
