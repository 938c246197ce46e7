/*
 * Builds the launcher list from the section class and title arrays, and opens the tapped section
 * by its class name and title. On creation it also starts analytics and may show the start-up
 * dialog, which onCreateDialog builds for id 0. Lifecycle calls are passed on to the ad and
 * analytics helpers.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The launcher: lists the sections and opens the one tapped.
 */
public class DashboardActivity extends SherlockActivity implements AdapterView.OnItemClickListener {
	private DashboardListAdapter adapter;
	private String[] classNames;
	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		AnalyticsTracker.init(this);
		// onItemClick indexes both arrays by row position, so they must line up with the adapter's
		// rows.
		classNames = new SectionClassNames().getClassNamesArray(this);
		titles = getResources().getStringArray(R.array.activity_000_titles);
		adapter = new DashboardListAdapter(this);
		ListView list = (ListView) findViewById(R.id.dashboard_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		StartupHelper.runStartup(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IntentLauncher.launchActivityByName(this, classNames[position], titles[position]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.addCommonItems(getSupportMenuInflater(), menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The helper claims home and settings; every other item goes to the superclass.
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return id == 0 ? DialogHelper.createDialog(this) : super.onCreateDialog(id);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);
		AnalyticsTracker.trackScreen(this, "Dashboard");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LifecycleHelper.onStop(this);
		AnalyticsTracker.endSession(this);
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before the ad helper and the superclass tear down.
		adapter.release();
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}
}
