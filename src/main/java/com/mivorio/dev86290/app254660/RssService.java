/*
 * Refreshes one feed channel per intent: it downloads the URL and parses it with both RSS 2.0 and
 * Atom rules into a FeedEntry bound to the content resolver, then may delete the channel's entries
 * that this refresh did not touch. Broadcasts mark the start and end of each run, and failures are
 * shown as toasts through a handler made in onCreate. A static counter tracks runs in progress, so
 * the processed broadcast goes out only when it is back at zero.
 */
package com.mivorio.dev86290.app254660;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class RssService extends IntentService
{
	/**
	 * Static, so it is shared across service instances; it is raised before the download and
	 * lowered after it.
	 */
	private static int serviceCount = 0;

	/**
	 * Made in onCreate on the thread that creates the service, so posted toasts run there instead
	 * of on the worker thread that calls onHandleIntent.
	 */
	private Handler handler = null;

	public RssService()
	{
		super("RssService");
	}

	private void postStatus(final String msg)
	{
		// Before onCreate has run there is no handler, and the message is dropped.
		if (handler != null)
			handler.post(new ToastRunnable(this, msg));
	}

	// FEED_STARTING, then FEED_PROCESSED once no refresh is running
	private void broadcast(String action, String url, boolean starting)
	{
		// Carries the feed URL, and whether the refresh is starting, as extras.
		Intent bc = new Intent(action);
		bc.addCategory(Intent.CATEGORY_DEFAULT);
		bc.putExtra("URL", url);
		bc.putExtra("STARTING", starting);
		sendBroadcast(bc);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		handler = new Handler();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();
		// An intent without extras is ignored, and no broadcast is sent for it.
		if (extras == null)
			return;
		// A missing CHANNEL_ID reads as 0, and each missing flag reads as false.
		long channelId = extras.getLong("CHANNEL_ID");
		String url = extras.getString("URL");
		boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT", false);
		boolean youTubeFeed = extras.getBoolean("YOU_TUBE_FEED", false);

		broadcast("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING", url, true);
		serviceCount++;
		// Taken before the download in the stored UTC form; because that form sorts as text in
		// time order, the delete below can compare last_update against it as a string.
		String strDateBeforeRefresh = DateFormatter.getCurrentFormattedDate();
		boolean refreshed = false;
		ContentResolver cr = getContentResolver();

		// Only check the network state once the permission to read it is known
		if (!NetworkUtil.permissionChecked)
		{
			NetworkUtil.hasNetworkStatePermission = NetworkUtil.hasPermission(getApplicationContext(), "android.permission.ACCESS_NETWORK_STATE");
			NetworkUtil.permissionChecked = true;
		}
		// Offline URLs skip the network check; when the permission is missing, every other URL is
		// treated as having no connection.
		if (NetworkUtil.isOfflineUrl(url) || (NetworkUtil.hasNetworkStatePermission && NetworkUtil.isNetworkAvailable(this)))
		{
			// Pinterest feeds name their small images /192x/ (see EntrySaveRule)
			FeedEntry entry = new FeedEntry(cr, channelId, mediaSupport, url.indexOf("pinterest.com") != -1);
			ArrayList<com.b.a.a.b<FeedEntry>> rules = new ArrayList<com.b.a.a.b<FeedEntry>>();
			RssItemRules itemRules = new RssItemRules();
			// Each set of rules matches only the paths of its own kind of document, RSS 2.0 or Atom
			itemRules.addItemRules(rules, new Rss20FieldRules(mediaSupport), mediaSupport, youTubeFeed, mediaSupport);
			itemRules.addItemRules(rules, new AtomFieldRules(), mediaSupport, youTubeFeed, mediaSupport);
			try
			{
				// Any exception from opening, parsing or closing lands in the catch below, leaving
				// refreshed false.
				InputStream in = new URL(url).openStream();
				try
				{
					new com.b.a.a.d<FeedEntry>(rules).a(in, null, entry);
					// Set only after the parse returns without throwing, so a failed parse never
					// leads to the delete below.
					refreshed = true;
				}
				finally
				{
					// Closed even when the parse throws; the exception still reaches the outer
					// catch.
					in.close();
				}
			}
			catch (Exception e)
			{
				postStatus(getString(R.string.feed_load_error));
			}
		}
		else
			postStatus(getString(R.string.no_data_connection));
		// Lowered on every path, including the offline and failed ones, so it cannot stay raised
		// after a run.
		serviceCount--;

		// Deleting only after a successful parse keeps a failed download from emptying the
		// channel.
		if (refreshed && extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false))
		{
			// Delete all that have not been refreshed
			String[] select_args = { String.valueOf(channelId), strDateBeforeRefresh };
			cr.delete(EntryContract.ENTRIES_URI, "channel_id= ? AND last_update < ?", select_args);
		}
		// FEED_STARTING is sent for every run that has extras, but FEED_PROCESSED only when the
		// counter is back at zero.
		if (serviceCount == 0)
			broadcast("com.mivorio.dev86290.app254660.intent.action.FEED_PROCESSED", url, false);
	}
}
