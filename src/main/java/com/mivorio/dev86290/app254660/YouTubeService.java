/*
 * Handles one feed-refresh request per intent on the IntentService worker thread. It broadcasts a
 * start, records the refresh start time for the channel in shared preferences, and checks
 * connectivity. The last path segment of the URL selects the sync routine that writes entries
 * through the content resolver. After a successful refresh it can delete the channel's entries
 * that were not rewritten, and it broadcasts completion once no refresh is still counted. Failures
 * are reported as toasts posted to the main thread.
 */
package com.mivorio.dev86290.app254660;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

public class YouTubeService extends IntentService 
{		
	/**
	 * Counts refreshes in progress; FEED_PROCESSED is broadcast only when it drops back to zero.
	 */
	private static int serviceCount = 0;
	
	private long channelId = -1;
	private String url = "";
	
	private Handler handler;
		
	public YouTubeService()
	{
		super("YouTubeService");
		
		handler = null;
	}
			
	/**
	 * Posting through the handler runs the toast on the thread that created it, not on the worker.
	 * Before onCreate the handler is null and the message is dropped.
	 */
	private void postStatus(final String msg)
	{
		if (handler != null)
		{	    
	        handler.post(new ApplicationToastRunnable(msg, this.getApplicationContext()));  
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Created in onCreate, which runs on the main thread, so postStatus targets the main
		// looper.
		handler = new Handler();
	}
		
	@Override
	public void onDestroy()
	{	
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle extras = intent.getExtras();		
	
		// Reset the class level url variable.
		url = "";
		
		if (extras != null)
		{					
			// A missing CHANNEL_ID reads as 0.
			channelId = extras.getLong("CHANNEL_ID");			
			url = extras.getString("URL");
								
			///
			/// Broadcast that we're getting started
			/// 
			Intent bc = new Intent(); 
			bc.setAction("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING"); 
			bc.addCategory(Intent.CATEGORY_DEFAULT);
			bc.putExtra("URL", url);
			bc.putExtra("STARTING", true);
			sendBroadcast(bc);
				
			serviceCount++;
			
			//
			// Used to store the last refresh for each channel		
			//

			String strDateBeforeRefresh = DateFormatter.getCurrentFormattedDate(); 

			SharedPreferences.Editor refreshDatesEditor = null;

			SharedPreferences refreshDates = this.getSharedPreferences("com.mivorio.dev86290.app254660.YouTubeRefreshDates", Context.MODE_PRIVATE);				
			
			if (refreshDates != null)
				refreshDatesEditor = refreshDates.edit();
			
			if (refreshDatesEditor != null)
			{
				refreshDatesEditor.putString(String.valueOf(channelId), strDateBeforeRefresh);					
				refreshDatesEditor.commit();
			}
			
			///////////
			/// Pull our refreshed feed items into the database
			///////////
			ContentResolver cr = this.getContentResolver();
				
			boolean refreshSuccessful = false;
			
			boolean hasConnection;
			
			// An offline URL counts as connected without asking the network state.
			if (NetworkUtil.isOfflineUrl("http://www.youtube.com/"))
				hasConnection = true;
			else
			{
				// Only check the network state once the permission to read it is known
				if (!NetworkUtil.permissionChecked)
				{
					NetworkUtil.hasNetworkStatePermission = NetworkUtil.hasPermission(this.getApplicationContext(), "android.permission.ACCESS_NETWORK_STATE");
					NetworkUtil.permissionChecked = true;
				}
				
				hasConnection = NetworkUtil.hasNetworkStatePermission && NetworkUtil.isNetworkAvailable(this);
			}
			
			if (hasConnection)
			{
				YouTubeFeedSync youTubeFeedSync = new YouTubeFeedSync(this);		
			
				if 
				(
					url != null && !url.equals("") && 
					youTubeFeedSync.youtube != null
				)
				{
					Uri youTubeUri = Uri.parse(url);
						
					if (youTubeUri != null)
					{
						int feedType = -1;
						
						if (youTubeUri != null)
						{
							String lastPathSegment = youTubeUri.getLastPathSegment();
															
							// Maps the last path segment to a routine: "channels" gives 0,
							// "playlistItems" gives 1 and "search" gives 2. Anything else stays
							// -1, takes the default branch, and leaves refreshSuccessful false.
							if (lastPathSegment != null && !lastPathSegment.equals(""))
							{
								if (lastPathSegment.equals("channels"))					
									feedType = 0;
								else if (lastPathSegment.equals("playlistItems"))
									feedType = 1;
								else if (lastPathSegment.equals("search"))
									feedType = 2;
							}
						}
						
						switch (feedType)
						{
							case 0:
								refreshSuccessful = youTubeFeedSync.syncUserUploads(youTubeUri, channelId, cr);
								break;
							case 1:
								refreshSuccessful = youTubeFeedSync.syncPlaylist(youTubeUri, channelId, cr); 
								break;
							case 2:
								refreshSuccessful = youTubeFeedSync.syncSearch(youTubeUri, channelId, cr);
								break;							
							default:
								youTubeFeedSync.setError(51);
								break;
						}							
					}
				}	
				
				if (!refreshSuccessful)
				{			
																									
					postStatus(youTubeFeedSync.errorMessage);						
				}
			}
			else
				postStatus(getString(R.string.no_data_connection));
					
			serviceCount--;
			
			boolean removeItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
			
			// Pruning needs both the flag and a successful refresh, so a failed sync never empties
			// the channel.
			if (removeItemsNotInFeed && refreshSuccessful)
			{
				//
				// Delete non-existent items from the database
				//
				
				// Delete all that a successful refresh has not refreshed
				String select_clause = "channel_id= ? AND last_update < ?";
				String[] select_args = { String.valueOf(channelId), strDateBeforeRefresh };
				cr.delete(EntriesColumns.entriesUri, select_clause, select_args);
				
			}			
			
			if (serviceCount == 0)
			{
				bc = new Intent(); 
				bc.setAction("com.mivorio.dev86290.app254660.intent.action.FEED_PROCESSED"); 
				bc.addCategory(Intent.CATEGORY_DEFAULT);
				bc.putExtra("URL", url);
				bc.putExtra("STARTING", false);
				sendBroadcast(bc);			
	        }
		}
	}			
}
