/*
 * Turns on the activity's progress spinner when a FEED_STARTING broadcast, registered for by
 * YouTubeActivityBase, carries a URL equal to the current static feedUrl; null or other URLs are
 * ignored.
 */
package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YouTubeStartReceiver extends BroadcastReceiver
{
    final YouTubeActivityBase activity;

    public YouTubeStartReceiver(YouTubeActivityBase activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String url = intent.getStringExtra("URL");
        if(url != null && url.equals(YouTubeActivityBase.feedUrl))
            activity.showProgress();
    }
}
