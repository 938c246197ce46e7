/*
 * Receives the feed service's broadcasts for a YouTubeActivityBase and reacts only to the
 * activity's current feedUrl. A STARTING extra of true turns the spinner on. Otherwise processing
 * is done, and the receiver hides progress, requeries the entries and hands the new cursor to the
 * adapter. It then unregisters itself and stamps the channel's last_update, which restarts
 * loadFeed's five-minute window.
 */
package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class YouTubeResponseReceiver extends BroadcastReceiver
{
    final YouTubeActivityBase activity;

    public YouTubeResponseReceiver(YouTubeActivityBase activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String url = intent.getStringExtra("URL");
        boolean starting = intent.getBooleanExtra("STARTING", false);
        // A FEED_STARTING action shows progress whatever its URL; any other action needs a URL
        // matching feedUrl.
        if(intent.getAction().equals("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING"))
        {
            activity.showProgress();
        } else
        if(url != null && url.equals(YouTubeActivityBase.feedUrl))
        {
			if (starting)
				activity.showProgress();
			else
			{
				activity.hideProgress();
				// loadCursor runs before changeCursor so that the adapter receives the fresh
				// cursor now held in siteCursor.
				activity.loadCursor();
				YouTubeEntryCursorAdapter entryAdapter = activity.getAdapter();
	            if(entryAdapter != null)
	            {
	            	entryAdapter.changeCursor(activity.siteCursor);
	            	entryAdapter.notifyDataSetChanged();
	            }
	            // Unregistering clears responseReceiver, which lets the next loadFeed call start
	            // another load.
	            activity.unregisterResponseReceiver();
	            
	            String newDate = DateFormatter.getCurrentFormattedDate();
	            
	        	ContentResolver cr = activity.getContentResolver();
	        	ContentValues values = new ContentValues();
	        	values.put("last_update", newDate);
	        	cr.update(ChannelsColumns.channelsUri, values , "_id=?", new String[] {activity.channelId + ""});
			}
        }
    }
}
