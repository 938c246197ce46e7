package com.mivorio.dev86290.app254660;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YouTubeActivityBase$YouTubeStartReceiver extends BroadcastReceiver
{
    final YouTubeActivityBase activity;

    public YouTubeActivityBase$YouTubeStartReceiver(YouTubeActivityBase youtubeactivitybase)
    {
        super();
        activity = youtubeactivitybase;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String fin = intent.getStringExtra("URL");
        if(fin != null && fin.equals(YouTubeActivityBase.feedUrl))
            activity.showProgress();
    }
}
