package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feedhost.FeedHost;

@RunWith(RobolectricTestRunner.class)
public class RssFeedTest {

	@BeforeClass
	public static void startHost() throws Exception {
		FeedHost.start();
	}

	@AfterClass
	public static void stopHost() {
		FeedHost.stop();
	}

	@Before
	public void grantNetworkState() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
	}

	private static void run(Intent started) {
		RssService service = Robolectric.buildService(RssService.class, started).create().get();
		service.onHandleIntent(started);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void refreshShowsTheFeedNewestFirstAndTapOpensTheArticle() {
		Rss35484 activity = Robolectric.setupActivity(Rss35484.class);
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(RssService.class.getName(), started.getComponent().getClassName());
		run(started);
		Cursor entries = activity.getContentResolver().query(EntryContract.ENTRIES_URI, null, null, null, null);
		assertEquals(3, entries.getCount());
		ListView list = activity.getFeedListView();
		shadowOf(list).populateItems();
		String[] titles = { "Summer menu is here", "Harbour festival opens on Saturday", "New opening hours" };
		for (int row = 0; row < 3; row++) {
			assertEquals(titles[row], ((TextView) list.getChildAt(row + 1).findViewById(R.id.entry_title)).getText().toString());
		}
		list.performItemClick(list.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1, article.getIntExtra("POSITION", -1));
	}
}
