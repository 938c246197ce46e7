/*
 * Shows the activity's refresh progress when a feed-starting broadcast names the activity's own
 * feedUrl.
 */
package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RSSStartReceiver extends BroadcastReceiver
{
  final RSSActivityBase activity;
  
  public RSSStartReceiver(RSSActivityBase activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String url = intent.getStringExtra("URL");
    if ((url != null) && (url.equals(activity.feedUrl)))
    {
      activity.showRefreshProgress();
    }
  }
}
