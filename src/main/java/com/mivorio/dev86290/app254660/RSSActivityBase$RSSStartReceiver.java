package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RSSActivityBase$RSSStartReceiver extends BroadcastReceiver
{
  final RSSActivityBase activity;
  
  public RSSActivityBase$RSSStartReceiver(RSSActivityBase activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String local_url = intent.getStringExtra("URL");
    if ((local_url != null) && (local_url.equals(activity.feedUrl)))
    {
      activity.showRefreshProgress();
    }
  }
}
