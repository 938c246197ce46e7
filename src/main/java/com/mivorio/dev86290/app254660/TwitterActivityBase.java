/*
 * Shows a Twitter timeline in a pull-to-refresh list and pages through it by status id. onCreate
 * wires the list, adapter and ads, then loads the first page. loadNewer and loadOlder build a
 * Paging from the first or last tweet held and call the subclass's fetchTimeline, whose task
 * reports back through the TimelineCallback methods. showResults puts newer tweets at the top and
 * older ones at the end of the one list the adapter shows, so index 0 is the newest tweet. A tap
 * opens a tweet's URL, and a long press shares its text.
 */
package com.mivorio.dev86290.app254660;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

/**
 * A Twitter timeline screen: its tweets, newer ones pulled at the top, older ones at the bottom.
 */
public abstract class TwitterActivityBase extends SherlockActivity implements TimelineCallback,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	PullToRefreshListView pullToRefreshList;
	final ConcurrentHashMap<String, String> parameters = new ConcurrentHashMap<String, String>();
	private final ArrayList<Tweet> tweets = new ArrayList<Tweet>();
	private TweetAdapter adapter;
	private TextView statusView;
	private String retryDate = "";

	// Starts the screen's task for the given page; moreFeeds adds the results below the tweets shown.
	protected abstract void fetchTimeline(Paging paging, boolean moreFeeds);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_list);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupTitle(this, actionBar, ActionBarHelper.getActivityIndex(this));
		}
		statusView = (TextView) findViewById(R.id.twitter_status);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView list = pullToRefreshList.getRefreshableView();
		adapter = new TweetAdapter(this, tweets, list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		LifecycleHelper.attachAds(this, (LinearLayout) findViewById(R.id.contentLayout));
		// The list is still empty here, so this first load goes out with a null paging.
		loadNewer();
	}

	final void loadNewer() {
		pullToRefreshList.setRefreshing();
		// Asks only for tweets newer than the first one held; with none held, paging is null and
		// the task gets its default first page.
		fetchTimeline(tweets.isEmpty() ? null : new Paging(tweets.get(0).getStatusId()), false);
	}

	final void loadOlder() {
		pullToRefreshList.setRefreshing();
		// max_id is inclusive in the Twitter API, so subtracting 1 leaves out the oldest tweet
		// already shown: with that tweet at id 500, the request asks for ids up to 499.
		fetchTimeline(tweets.isEmpty() ? null : new Paging().maxId(tweets.get(tweets.size() - 1).getStatusId() - 1), true);
	}

	@Override
	public void showResults(List<Tweet> results, HashMap<String, String> params, boolean moreFeeds, Paging p) {
		if (results != null) {
			// Newer results go in front at index 0, and older ones (moreFeeds) go after the last
			// tweet; the adapter holds this same list, so it only needs the change notice.
			tweets.addAll(moreFeeds ? tweets.size() : 0, results);
			adapter.notifyDataSetChanged();
			statusView.setText(getString(R.string.twitter_last_updated, DateFormat.getTimeFormat(this).format(new Date())));
		}
		// Runs even when results is null, so the refresh indicator also stops after a failed load.
		pullToRefreshList.onRefreshComplete();
	}

	@Override
	public void showError(String error) {
		statusView.setText(error);
	}

	@Override
	public String getRetryDate() {
		return retryDate;
	}

	@Override
	public void showRetryMessage(String timeOffsetStr) {
		retryDate = timeOffsetStr;
		// An empty offset leaves the current status text as it is.
		if (!retryDate.equals("")) {
			statusView.setText(getString(R.string.twitter_retry_message, retryDate));
		}
	}

	// The task was cancelled: the rate limit holds until the resume date.
	@Override
	public void setResumeDate(Date value) {
		showRetryMessage(retryDate);
		pullToRefreshList.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		BrowserLauncher.openUrl(this, ((Tweet) list.getItemAtPosition(position)).getStatusUrl(false));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, ((Tweet) list.getItemAtPosition(position)).getShareText());
		startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
		return true;
	}
}
