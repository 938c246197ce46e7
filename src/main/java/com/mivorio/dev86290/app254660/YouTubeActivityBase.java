/*
 * Holds the shared logic for screens that list the entries of one feed channel stored in a content
 * provider. Layout, list view, adapter and page name are left to subclasses. onCreate and onResume
 * call loadFeed, which makes sure a channel row exists for feedUrl. If the data is stale or a
 * refresh is forced, loadFeed registers a YouTubeResponseReceiver and starts YouTubeService.
 * YouTubeStartReceiver and the response receiver drive the progress spinner and, when processing
 * ends, requery the entries through loadCursor, reading the static feedUrl, channelId and
 * siteCursor directly. onPause unregisters both receivers, hides progress and stops the service.
 */
package com.mivorio.dev86290.app254660;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

public abstract class YouTubeActivityBase extends SherlockActivity {
	
	Cursor siteCursor = null;
	/**
	 * Set from the inserted channel's URI in loadFeed; until then it is -1, and a loadCursor call
	 * would filter on channel_id -1.
	 */
	long channelId = -1;
	int activityIndex = -1;
	/**
	 * Static so the receivers can compare a broadcast's URL against it; each onCreate overwrites
	 * it with its own subclass's URL.
	 */
	static String feedUrl; 
	private YouTubeResponseReceiver responseReceiver;
	private YouTubeStartReceiver startReceiver;
	/**
	 * Remembers a showProgress request made before the options menu existed, so that
	 * onCreateOptionsMenu can replay it.
	 */
	private boolean refreshPending;
	private MenuItem refreshItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.init(this);
		feedUrl = getFeedUrl();
		if (activityIndex == -1)
			activityIndex = ActionBarHelper.getActivityIndex(this);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, useHomeButton());
			ActionBarHelper.setupTitle(this, actionBar, activityIndex);
		}

		// The start receiver is registered before loadFeed so it is already listening when the
		// service loadFeed may start sends its broadcasts.
		registerStartReceiver();
		loadFeed(false);
		// With no feed URL, no cursor or adapter is set up and the list stays empty.
		if (feedUrl != null && !feedUrl.equals(""))
		{
			loadCursor();
			setListAdapter(new YouTubeEntryCursorAdapter(this, siteCursor, getListView(), getItemLayout()));
		}
		
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentLayout);
		LifecycleHelper.attachAds(this, adLayout);
		StartupHelper.runStartup(this);
	}

	protected abstract int getItemLayout();
	protected abstract String getFeedUrl();

	private void registerStartReceiver() {
		// The null check keeps the receiver from being registered twice when onCreate and onResume
		// both call this.
		if (startReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.mivorio.dev86290.app254660.intent.action.FEED_STARTING");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new YouTubeStartReceiver(this);
			registerReceiver(startReceiver, intentFilter);
		}
	}

	/*
	 * Starts the feed service when forced, when the channel was never updated,
	 * or when its last update is more than five minutes old.
	 */
	public final void loadFeed(boolean force)
	{
		// A non-null responseReceiver means a load is already in flight. Any further call, forced
		// or not, then does nothing until the response arrives or onPause drops the receiver.
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals(""))
		{
			boolean pullFeed = false;
			ContentResolver cr = getContentResolver();
			
			ContentValues values1 = new ContentValues(); 
			values1.put("title", feedUrl); 
			values1.put("link", feedUrl); 

	        // Inserting the URL as both title and link yields the channel row's URI; that row is
	        // then queried to read its last_update.
	        Uri uri = cr.insert(ChannelsColumns.channelsUri, values1);
	        
	        String newDate = DateFormatter.getCurrentFormattedDate();
			Cursor cursor = cr.query(uri, null, null, null, null);
	        if (cursor != null && cursor.moveToFirst())
	        {
	        	// If the query returns no row, pullFeed stays false and channelId is left
	        	// unchanged.
	        	channelId = ContentUris.parseId(uri);
	        	if (!force)
				{
					String oldDate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
					if (oldDate == null || oldDate.equals(""))
					{
						pullFeed = true;
					}
					else
					{
						
						Date dOldDate = DateFormatter.parseDate(oldDate);
						if (dOldDate != null)
						{
							Calendar cal = Calendar.getInstance();
							cal.setTime(dOldDate);
							// Worked example: a last_update of 10:00 gives 10:05. If now is 10:04,
							// compareTo is positive and nothing is fetched; at 10:06 it is
							// negative and the feed is pulled.
							cal.add(Calendar.MINUTE, 5);
							Date dPotentialNewDate = cal.getTime();
							
							Date dNewDate = DateFormatter.parseDate(newDate);
							// Defaults to -1 so the feed is pulled when the current date cannot be
							// parsed.
							int comparison = -1;
							if (dPotentialNewDate != null && dNewDate != null)
								comparison = dPotentialNewDate.compareTo(dNewDate);
							
							if (comparison < 0)
								pullFeed = true;
						}
						else
							pullFeed = true;
					}
				}
				else
					pullFeed = true;
				cursor.close();
	        }
	        
	        if (pullFeed)
	        {
	        	// A forced refresh from the menu skips the onRefreshStarting hook.
	        	if (!force)
					onRefreshStarting();
	        	
	        	IntentFilter intentFilter = new IntentFilter(
						"com.mivorio.dev86290.app254660.intent.action.FEED_PROCESSED");
				intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
				responseReceiver = new YouTubeResponseReceiver(this);
				registerReceiver(responseReceiver, intentFilter);
				
	        	ContentValues values = new ContentValues();
	        	// last_update is cleared before the service starts. A load that never reports
	        	// back, such as one stopped in onPause, then reads as never updated and is retried
	        	// on the next loadFeed.
	        	values.put("last_update", "");
				cr.update(ChannelsColumns.channelsUri, values , "_id=?", new String[] {channelId + ""});

	        	Intent serviceIntent = new Intent(this, YouTubeService.class);
            	serviceIntent.putExtra("URL", feedUrl);
            	serviceIntent.putExtra("CHANNEL_ID", channelId);
            	serviceIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
           	
            	startService(serviceIntent);
	        }
	        else
	        	unregisterResponseReceiver();
		}
	}
        
	protected abstract String getPageName();
	
	final void loadCursor()
	{
		ContentResolver cr = getContentResolver();
		
		String[] columns = new String[] {			
			"_id",
			"title",
			"video_id",
			"description",
			"pubdate",
			"thumb",
		};

		String filter = "channel_id = ?";
		String[] filterArgs = new String[] {Long.toString(channelId)};
		// The previous cursor is unmanaged and deactivated before the new query, so the activity
		// tracks only the current one.
		if (siteCursor != null)
		{
			stopManagingCursor(siteCursor);
			siteCursor.deactivate();
			siteCursor = null;
		}

		siteCursor = cr.query(EntriesColumns.entriesUri, columns, filter, filterArgs, null);
		startManagingCursor(siteCursor);
		
		siteCursor.getCount(); // runs the query now
	}

    protected abstract ListView getListView();
    
    protected final void unregisterResponseReceiver()
    {
    	if (responseReceiver != null)
    	{
    		unregisterReceiver(responseReceiver);
    		responseReceiver = null;
    	}
    }
    
    protected abstract void setListAdapter(YouTubeEntryCursorAdapter adapter);
    protected abstract YouTubeEntryCursorAdapter getAdapter();
    
    protected abstract void onFeedLoadEnd();
	
	protected abstract boolean useHomeButton();
	
	/**
	 * Turns the indeterminate progress view in the action bar on.
	 */
	protected final void showProgress() {
		if (refreshItem != null)
		{
			refreshItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshPending = false;
		}
		else
			refreshPending = true;
	}

	/**
	 * Turns the indeterminate progress view in the action bar off.
	 */
	protected final void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);

		// onFeedLoadEnd runs on every call, even when no menu item exists, and this includes the
		// call from onPause.
		onFeedLoadEnd();
		refreshPending = false;
	}

	@Override
	public void onBackPressed() 
	{
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		ActionBarHelper.addCommonItems(inflater, menu);
		// refreshItem stays null if the menu holds no item with the refresh id, and a pending
		// spinner request then stays pending.
		refreshItem = menu.findItem(R.id.refresh);
		if (refreshPending)
		{
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean handled = true;
		switch (item.getItemId()) 
		{
		case R.id.refresh:
			// Forces a fetch regardless of the five-minute window. loadFeed still ignores it while
			// a load is in flight or when feedUrl is empty.
			loadFeed(true);
			break;
		default:
			handled = ActionBarHelper.handleMenuItem(this, item)
					|| super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		LifecycleHelper.onStart(this);

		ActionBarHelper.updateActionBar(getSupportActionBar(), activityIndex);
		AnalyticsTracker.trackScreen(this, getPageName());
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
        LifecycleHelper.onResume(this);
        // Registers again the start receiver that onPause dropped. On first launch this loadFeed
        // follows the one in onCreate and returns at once if that call started a load.
        registerStartReceiver();
		loadFeed(false);
	}
	
	@Override
	protected void onPause() {
		LifecycleHelper.onPause(this);
		super.onPause();
		// Receivers are unregistered and the service stopped, so a load cut short leaves
		// last_update empty and is retried by onResume.
		if (startReceiver != null)
		{
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}
		unregisterResponseReceiver();
		hideProgress();
		
		Intent stopIntent = new Intent(this, YouTubeService.class);
		stopService(stopIntent);
	}
	
	protected abstract void onRefreshStarting();
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        switch(id) {
        case 0:
            // DialogHelper builds dialog id 0 and refreshes it in onPrepareDialog; other ids use
            // the default behaviour.
            dialog = DialogHelper.createDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
		super.onPrepareDialog(id, dialog); 
    	switch(id) {
        case 0:
        	DialogHelper.prepareDialog(dialog);
        }
    }
}
