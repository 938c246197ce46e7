/*
 * Sets up the action bar of each section screen and handles its shared menu. A screen's position
 * in the section class list, found by its class name, picks its title from the title array, with
 * the activity's own title as the fallback. The home item goes back to the dashboard and the
 * settings item opens the settings screen; any other item is left to the caller.
 */
package com.mivorio.dev86290.app254660;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar of every section: its title, home and the common menu items.
 */
public final class ActionBarHelper {

	// The index of the activity in the section list, or -1.
	static int getActivityIndex(Activity activity) {
		String[] classNames = new SectionClassNames().getClassNamesArray(activity);
		// Strips the package name and its dot, so com.example.app.NewsActivity in package
		// com.example.app becomes NewsActivity, the form a list entry must have to match.
		String name = activity.getClass().getName().substring(activity.getPackageName().length() + 1);
		for (int i = 0; i < classNames.length; i++) {
			if (classNames[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	static String getActivityTitle(Activity activity, int index) {
		String[] titles = activity.getResources().getStringArray(R.array.activity_000_titles);
		// Covers the -1 from getActivityIndex and a title array shorter than the class list.
		if (index >= 0 && index < titles.length) {
			return titles[index];
		}
		return activity.getTitle().toString();
	}

	static void setupActionBar(ActionBar actionBar, boolean showLogo, boolean homeAsUp) {
		actionBar.setDisplayUseLogoEnabled(showLogo);
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
		actionBar.setHomeButtonEnabled(homeAsUp);
	}

	static void setupTitle(Activity activity, ActionBar actionBar, int index) {
		setTitle(actionBar, getActivityTitle(activity, index));
	}

	static void setTitle(ActionBar actionBar, String title) {
		actionBar.setTitle(title);
	}

	static void updateActionBar(ActionBar actionBar, int index) {
		if (actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	static void addCommonItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.common_options_menu, menu);
	}

	static boolean handleMenuItem(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			IntentLauncher.launchActivity(activity, createUpIntent(activity, DashboardActivity.class));
			return true;
		case R.id.settings:
			IntentLauncher.launchActivity(activity, new Intent(activity, SettingsActivity.class));
			return true;
		default:
			return false;
		}
	}

	static Intent createUpIntent(Activity activity, Class<?> activityClass) {
		Intent intent = new Intent(activity, activityClass);
		// CLEAR_TOP finishes the screens above an existing dashboard instead of stacking a new one
		// on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
