/*
 * A receiver that an activity registers for the feed-processed broadcast while a fetch is pending.
 * When the broadcast's URL matches the activity's feed and the fetch is not just starting, it
 * hides progress, requeries entries into the adapter, unregisters itself and stamps the channel's
 * last_update with the current time. That stamp starts the five-minute wait that refreshFeed
 * checks.
 */
package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

public class RSSResponseReceiver extends BroadcastReceiver
{
  final RSSActivityBase activity;
  
  public RSSResponseReceiver(RSSActivityBase activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String url = intent.getStringExtra("URL");
    boolean starting = intent.getBooleanExtra("STARTING", false);
    // A FEED_STARTING action shows progress no matter which URL it carries; other broadcasts must
    // match feedUrl.
    if (intent.getAction().equals("com.mivorio.dev86290.app254660.intent.action.FEED_STARTING"))
    {
      activity.showRefreshProgress();
    }
    else if ((url != null) && (url.equals(activity.feedUrl)))
    {
      if (starting)
      {
        activity.showRefreshProgress();
      }
      else
      {
        activity.hideRefreshProgress();
        activity.queryEntries();
        EntryCursorAdapter adapter = activity.getEntryAdapter();
        if (adapter != null)
        {
          adapter.changeCursor(activity.cursor);
          adapter.notifyDataSetChanged();
        }
        // Unregistering clears the activity's responseReceiver, which lets refreshFeed start the
        // next fetch.
        activity.unregisterResponseReceiver();
        
        String temp = DateFormatter.getCurrentFormattedDate();
        ContentResolver cr = activity.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("last_update", temp);
        
        cr.update(ChannelsContract.CHANNELS_URI, cv, "_id=?", new String[] { "" + activity.channelId });
      }
    }
  }
}
