/*
 * Shows one web page in an action-bar activity and picks the content in onCreate: a bundled asset
 * named by an intent extra, else the saved WebView state, else a URL from a string resource. Later
 * lifecycle callbacks forward to LifecycleHelper and AnalyticsTracker, and pause and resume the
 * WebView and cookie sync together. The back key walks the page history before leaving the
 * activity, and the refresh item reloads the page.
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

public class Website128871 extends SherlockActivity {

/**
 * Static, so one instance serves every instance of this activity. onCreate passes its answer for
 * "list" to ActionBarHelper.setupActionBar.
 */
private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();

    WebView webView;
    /**
     * -1 means the index is not yet resolved. onCreate fills it from ActionBarHelper, and onStart
     * hands it to updateActionBar.
     */
    int activityIndex = -1;
    private int pendingActivityIndex = -1;
    /**
     * geolocationEnabled is read once in onCreate, so changing it later has no effect.
     * showProgressOnMenu is read each time the options menu is built.
     */
    boolean reloadOnResume = false, showProgressOnMenu = false, geolocationEnabled = true;
    private boolean zoomEnabled = true;
    private MenuItem refreshItem;

    // Invokes a public no-argument WebView method by name, ignoring any failure.
    private void callWebMethod(final String methodName) {
    	if (webView != null) {
			try {
				// getMethod finds only public methods. If the WebView lacks the method, or the
				// method throws (wrapped in InvocationTargetException), the call silently does
				// nothing.
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (final NoSuchMethodException ex) {
			} catch (final IllegalAccessException ex) {
			} catch (final InvocationTargetException ex) {
			}
    	}
    }
	
    protected final void showRefreshProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    	}
    }

    protected final void hideRefreshProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    }

    
    @Override
	public void onBackPressed() {
		// Runs before super, because the default handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		
		super.onBackPressed();
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.website128871);
		
		AnalyticsTracker.init(this);
		if(activityIndex == -1) {
			activityIndex = ActionBarHelper.getActivityIndex(this);
		}
		final ActionBar actionBar = getSupportActionBar();		
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, homeLeadsToDashboard.isEnabled(this, "list"));
			ActionBarHelper.setupTitle(this, actionBar, activityIndex);
		}
		
		// Must come before the CookieSyncManager.getInstance calls in onPause and onResume, which
		// throw IllegalStateException if no instance exists yet.
		CookieSyncManager.createInstance(this);
	
		
		webView = (WebView) findViewById(R.id.webView1);  
		
		webView.setWebChromeClient(new ChromeClient128871(this));   
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new WebViewHandler(this)); 
		
		webView.getSettings().setJavaScriptEnabled(true);  
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		
		
		webView.getSettings().setDomStorageEnabled(true);
		// ECLAIR_MR1 is API 7, so plugin state is set only on API 8 and up, where the setter
		// exists.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		webView.setDownloadListener(new DownloadHandler(this));
		
		String webContent = "";

		Intent intent = getIntent();
		if(intent != null) {
			// getStringExtra returns null when the extra is absent, and the null check below
			// covers that.
			webContent = intent.getStringExtra ("com.mivorio.dev86290.app254660.NAVIGATION_PAGE");
		}
	
		if(webContent != null && !webContent.equals("")) {
			String url = "file:///android_asset/Website128871" + webContent;
			webView.loadUrl(url);
		} else {
			// A navigation extra always reloads the asset page, so saved history is restored only
			// when no extra was given.
			if(savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website128871_webview_content));
			}
		}
		
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		final boolean hasFixedHeight = false;
		final AdPosition adPosition = AdPosition.NONE;

		LifecycleHelper.attachAds(this, contentLayout, adPosition, hasFixedHeight);
		
		
		StartupHelper.runStartup(this);   	
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case 0:
			return DialogHelper.createDialog(this);
		default:
			return super.onCreateDialog(id);
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		ActionBarHelper.addCommonItems(inflater, menu);

		// Looked up after inflation, because findItem returns null until the menu holds the item.
		refreshItem = menu.findItem(R.id.refresh);
		if (showProgressOnMenu) {
			showRefreshProgress();
		}
			
		return super.onCreateOptionsMenu(menu);
	}   
	
	@Override
	protected void onDestroy() {
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the key while history exists means onBackPressed, and its LifecycleHelper
		// hook, runs only once the page history is used up.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload(); 
			}
			break;
		default:
			// The method returns true when refresh or ActionBarHelper handled the item, and any
			// other item goes to super.
			if (ActionBarHelper.handleMenuItem(this, item)) {
				break;
			}
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		
		super.onPause();
		
		callWebMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)	{
		super.onPrepareDialog(id, dialog); 
		
		if(id == 0) {
			DialogHelper.prepareDialog(dialog);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		callWebMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) { 
		super.onSaveInstanceState(outState);
		// Stores the WebView's back/forward list in the bundle that onCreate restores when no
		// navigation extra is present.
		webView.saveState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		LifecycleHelper.onStart(this);
		
		ActionBarHelper.updateActionBar(getSupportActionBar(), activityIndex);
		// Tracks the screen as "Website" on every start, and onStop ends the analytics session.
		AnalyticsTracker.trackScreen(this, "Website");
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		LifecycleHelper.onStop(this);
		AnalyticsTracker.endSession(this);
	}
	
}
