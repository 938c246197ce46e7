/*
 * Shows one Twitter account's timeline: on create it hooks its refresh callback to the
 * pull-to-refresh list, and each fetch runs a UserTimelineTask on the configured screen name with
 * the given page and append flag.
 */
package com.mivorio.dev86290.app254660;

import android.os.Bundle;

import twitter4j.Paging;

public class Twitter14634 extends TwitterActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pullToRefreshList.setOnRefreshListener(new Twitter14634Callback(this));
	}

	@Override
	protected final void fetchTimeline(Paging paging, boolean moreFeeds) {
		new UserTimelineTask(parameters, this, getString(R.string.twitter_consumer_key), getString(R.string.twitter_consumer_secret),
				"", "", paging, moreFeeds).execute(new String[] { getString(R.string.Twitter14634_twitter_screen_name) });
	}
}
