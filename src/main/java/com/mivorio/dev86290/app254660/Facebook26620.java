/*
 * Shows a web page in a WebView inside an action-bar activity, with a refresh menu item, in-page
 * back navigation and lifecycle events passed on to shared helpers. onCreate picks the first page
 * from one of three sources, in order: a navigation extra in the start intent, saved WebView
 * history, or a string resource. The refresh item is the shared state between the menu and the
 * progress methods: showProgress and hideProgress swap its action view, and do nothing until
 * onCreateOptionsMenu has stored it.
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

public class Facebook26620 extends SherlockActivity
{
	/**
	 * Static, so one instance serves every copy of this activity; its answer for "list" is passed
	 * as the third argument to setupActionBar.
	 */
	private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();
	/**
	 * -1 means not yet resolved; onCreate fills it once, and onStart hands it to updateActionBar.
	 */
	int activityIndex = -1;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook26620);
		AnalyticsTracker.init(this);


		if (activityIndex == -1)
		{
			activityIndex = ActionBarHelper.getActivityIndex(this);
		}

		final com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.setupActionBar(actionBar, false, homeLeadsToDashboard.isEnabled(this, "list"));
			ActionBarHelper.setupTitle(this, actionBar, activityIndex);
		}

		// Must run before the CookieSyncManager.getInstance() calls in onPause and onResume, which
		// fail if no instance was created.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient26620(this));
		// geolocationEnabled is declared false, so geolocation stays at the WebView default unless
		// that field is true when this runs.
		if(geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new WebViewHandler(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// We allow websites to manipulate the user's cookies and site data (databases, local storage, etc..).
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		//We allow plugins
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			// setPluginState only exists above ECLAIR_MR1 (API 7), hence the version check.
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		//We enable zooming
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// All four zoom-related settings follow the same flag, so wide viewport and overview mode
		// turn on and off together with zoom.
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		//We're going to listen for download requests
		webView.setDownloadListener(new DownloadHandler(this));

		String pageFile = "";
		final Intent startIntent = getIntent();
		if(startIntent != null)
		{
			// If the extra is missing, pageFile becomes null, which the next check treats the same
			// as an empty string.
			pageFile = startIntent.getStringExtra("com.mivorio.dev86290.app254660.NAVIGATION_PAGE");
		}
		if((pageFile != null) && (!pageFile.equals("")))
		{
			//If there is navigation to be done, do that now.
			String url = "file:///android_asset/Facebook26620" + pageFile;
			webView.loadUrl(url);
		}
		else if(savedInstanceState != null)
		{
			//Otherwise, if this is activity resuming, restore the web page history now.
			webView.restoreState(savedInstanceState);
		}
		else
		{
			//If we're starting from scratch, load the page specified in the project options.
			webView.loadUrl(getString(R.string.Facebook26620_webview_content));
		}

		//Ads
		LifecycleHelper.attachAds(this, (LinearLayout) findViewById(R.id.contentLayout), AdPosition.NONE, false);

		// Runs last, after the WebView, action bar and ads are set up.
		StartupHelper.runStartup(this);
	}

	private int savedIndex = -1;
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case 0:
				// Dialog id 0 is the only one built here; onPrepareDialog handles the same id, and
				// any other id goes to the superclass.
				return DialogHelper.createDialog(this);
		}

		return super.onCreateDialog(id);
	}

	private MenuItem refreshItem;
	boolean paused = false;
	boolean progressPending = false;
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addCommonItems(inflater, menu);

		refreshItem = menu.findItem(R.id.refresh);
		// Progress requested before the menu existed is applied now that refreshItem is set.
		if(progressPending)
		{
			showProgress();
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy()
	{
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back first steps through the WebView history; only when there is none does the activity
		// handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch (item.getItemId())
		{
			case R.id.refresh:
			{
				if(webView != null)
				{
					webView.reload();
				}
				break;
			}
			default:
			{
				if (!ActionBarHelper.handleMenuItem(this, item)) 
				{
					result = super.onOptionsItemSelected(item);
				}
				break;
			}
		}

		return result;
	}

	/**
	 * Looks up a public no-argument WebView method by name and calls it; if the method does not
	 * exist on the running platform, or the call fails, the exception is ignored and nothing
	 * happens.
	 */
	private void callWebViewMethod(String methodName)
	{
		if(webView != null)
		{
			try
			{
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			}
			catch (NoSuchMethodException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
		}
	}

	@Override
	protected void onPause()
	{
		LifecycleHelper.onPause(this);
		super.onPause();
		// Pauses the WebView and stops cookie syncing after the superclass pause; onResume undoes
		// both in mirror order.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id)
		{
			case 0:
			{
				DialogHelper.prepareDialog(dialog);
				break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the WebView's back/forward history, which onCreate restores when no navigation
		// extra is given.
		webView.saveState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		LifecycleHelper.onStart(this);
		ActionBarHelper.updateActionBar(getSupportActionBar(), activityIndex);
		AnalyticsTracker.trackScreen(this,"Website");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.endSession(this);
	}

	protected final void showProgress()
	{
		if(refreshItem != null)
		{
			// Replaces the refresh icon with an indeterminate progress view; hideProgress passes
			// null to bring the icon back.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress()
	{
		if(refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
}
