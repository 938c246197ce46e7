package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class YouTubeActivityBase$YouTubeResponseReceiver extends BroadcastReceiver
{
    final YouTubeActivityBase activity;

    public YouTubeActivityBase$YouTubeResponseReceiver(YouTubeActivityBase youtubeactivitybase)
    {
        super();
        activity = youtubeactivitybase;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String fin = intent.getStringExtra("URL");
        boolean starting = intent.getBooleanExtra("STARTING", false);
        
        String message = "YouTubeResponseReceiver onReceive: " + fin;
        message = "YouTubeResponseReceiver action: " + intent.getAction();
        if(intent.getAction().equals("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING"))
        {
        	message = "YouTubeResponseReceiver onReceive starting: " + starting;
			
            activity.showProgress();
        } else
        if(fin != null && fin.equals(YouTubeActivityBase.feedUrl))
        {
        	message = "YouTubeResponseReceiver onReceive correct url: " + YouTubeActivityBase.feedUrl;
			message = "YouTubeResponseReceiver onReceive starting: " + starting;
			if (starting)
				activity.showProgress();
			else
			{
				activity.hideProgress();
				activity.loadCursor();
				EntryCursorAdapter2 entryAdapter = activity.getAdapter();
	            if(entryAdapter != null)
	            {
	            	entryAdapter.changeCursor(activity.siteCursor);
	            	entryAdapter.notifyDataSetChanged();
	            }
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
