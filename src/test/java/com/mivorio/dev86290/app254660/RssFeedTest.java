/*
 * Checks the feed pipeline under Robolectric against feed URLs on a local port. RssService is
 * built and its onHandleIntent called directly with URL, CHANNEL_ID and MEDIA_SUPPORT extras, and
 * the main looper is then idled so that its posted work and toasts take effect. Results are read
 * back through the entries provider as rows of ContentValues. The screen tests start the feed
 * activities, take the service intent each one queued and run it, then check the list, the article
 * intent, the refresh throttle and which channel a paused screen keeps.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class RssFeedTest extends FeedHostTest {
	private static final String FEEDS = "http://localhost:8917/rss/";

	private static Intent feed(String url, long channelId, boolean mediaSupport) {
		return new Intent(RuntimeEnvironment.getApplication(), RssService.class).putExtra("URL", url)
				.putExtra("CHANNEL_ID", channelId).putExtra("MEDIA_SUPPORT", mediaSupport);
	}

	// the entries of a channel, newest first, as rows of column values
	private static List<ContentValues> entries(long channelId) {
		// No sort order is passed, so the order is the provider's default; the tests rely on it
		// being newest first.
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(EntryContract.ENTRIES_URI, null,
				"channel_id = ?", new String[] { "" + channelId }, null);
		List<ContentValues> rows = new ArrayList<ContentValues>();
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			// Every column of the current row is copied, so tests can read any field by its column
			// name.
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	private static void run(Intent started) {
		// create() runs the service's onCreate before its handler is called by hand.
		RssService service = Robolectric.buildService(RssService.class, started).create().get();
		// The handler runs on the test thread, so the fetch and the stored entries are complete by
		// the time it returns.
		service.onHandleIntent(started);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void refreshShowsTheFeedNewestFirstAndTapOpensTheArticle() {
		Rss35484 activity = Robolectric.setupActivity(Rss35484.class);
		// Opening the screen only queues the refresh service; Robolectric does not run it, so the
		// test takes the intent and runs it itself.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(RssService.class.getName(), started.getComponent().getClassName());
		run(started);
		assertEquals(3, entries(activity.channelId).size());
		ListView list = activity.getFeedListView();
		// populateItems makes the ListView create its child views so that rows can be read.
		shadowOf(list).populateItems();
		String[] titles = { "Summer menu is here", "Harbour festival opens on Saturday", "New opening hours" };
		for (int row = 0; row < 3; row++) {
			// Child 0 is not an entry, so entry row r sits at child r + 1.
			assertEquals(titles[row], ((TextView) list.getChildAt(row + 1).findViewById(R.id.entry_title)).getText().toString());
		}
		// Clicking list position 2 opens the second entry, and the article intent carries POSITION
		// 1, one less than the list position.
		list.performItemClick(list.getChildAt(2), 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1, article.getIntExtra("POSITION", -1));
	}

	@Test
	public void rss20AndAtomFieldsWithTheirThumbnails() throws Exception {
		// With MEDIA_SUPPORT true, the service stores the thumbnail link for each entry.
		run(feed(FEEDS + "news.xml", 1, true));
		List<ContentValues> news = entries(1);
		ContentValues festival = news.get(1);
		assertEquals("news-harbour-festival", festival.getAsString("guid"));
		assertEquals("http://localhost:8917/news/harbour-festival.html", festival.getAsString("link"));
		assertEquals("2024-06-04 09:30:00", festival.getAsString("pubdate"));
		assertEquals("Boats, music and food stalls along the quay.", festival.getAsString("summary"));
		assertEquals("<p>Boats, music and food stalls along the quay, from ten until late.</p>", festival.getAsString("content"));
		assertEquals(FEEDS + "thumb.png", festival.getAsString("thumb"));
		assertEquals(FEEDS + "thumb.png", news.get(2).getAsString("thumb"));
		// The newest news entry has no thumbnail and stores an empty string, not null.
		assertEquals("", news.get(0).getAsString("thumb"));
		Uri stored = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, festival.getAsLong("_id"));
		// Reading at least one byte from the entry's own Uri shows that the provider serves stored
		// data for that entry.
		assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stored).read() != -1);

		run(feed(FEEDS + "articles.xml", 2, true));
		List<ContentValues> articles = entries(2);
		ContentValues garden = articles.get(1);
		assertEquals("Planting a spring garden", garden.getAsString("title"));
		assertEquals("urn:mivorio:articles:garden", garden.getAsString("guid"));
		assertEquals("http://localhost:8917/articles/garden.html", garden.getAsString("link"));
		assertEquals("2024-06-03 08:00:00", garden.getAsString("pubdate"));
		assertEquals("2024-06-04 10:00:00", garden.getAsString("updated"));
		assertEquals("What to sow first, and where.", garden.getAsString("summary"));
		assertEquals("<p>What to sow first, and where the sun falls longest.</p>", garden.getAsString("content"));
		assertEquals(FEEDS + "thumb.png", garden.getAsString("media_link"));
		assertEquals(FEEDS + "thumb.png", garden.getAsString("thumb"));
		// no <published>: dated by <updated>; a link without rel or type is the entry's link
		assertEquals("2024-06-05 12:00:00", articles.get(0).getAsString("pubdate"));
		assertEquals("http://localhost:8917/articles/bread.html", articles.get(0).getAsString("link"));
	}

	@Test
	public void anEntryXmlBaseResolvesRelativeLinksAndKeepsSecureOnes() {
		// This feed is loaded from a classpath resource URL rather than the local host.
		run(feed(getClass().getResource("/rss/xmlbase.xml").toString(), 5, false));
		List<ContentValues> articles = entries(5);
		assertEquals("http://localhost:8917/articles/bread.html", articles.get(0).getAsString("link"));
		// The second entry's xml:base is https, and its link and media link resolve against that
		// base instead of the feed's own address.
		assertEquals("https://localhost:8917/articles/garden.html", articles.get(1).getAsString("link"));
		assertEquals("https://localhost:8917/rss/thumb.png", articles.get(1).getAsString("media_link"));
	}

	@Test
	public void anEntryWithAnIntegerOrNoChannelIdIsStored() {
		ContentValues values = new ContentValues();
		values.put("title", "Opening party");
		// channel_id is given as an Integer rather than a Long, and the insert still succeeds.
		values.put("channel_id", Integer.valueOf(6));
		assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.ENTRIES_URI, values));
		values.remove("channel_id");
		// An entry without a channel_id is stored and found under channel 0.
		assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.ENTRIES_URI, values));
		assertEquals(1, entries(6).size());
		assertEquals(1, entries(0).size());
	}

	@Test
	public void anEntrySeenAgainIsUpdatedNotDuplicated() {
		run(feed(FEEDS + "news.xml", 3, false));
		// The second feed carries the same entries with changed text, so the count stays at 3 and
		// only the description is replaced.
		run(feed(getClass().getResource("/rss/news-updated.xml").toString(), 3, false));
		List<ContentValues> news = entries(3);
		assertEquals(3, news.size());
		assertEquals("Moved to Sunday: rain on Saturday.", news.get(1).getAsString("description"));
	}

	@Test
	public void theFeedIsRefreshedOnlyFiveMinutesAfterItsLastUpdate() {
		Rss35484 activity = Robolectric.setupActivity(Rss35484.class);
		run(shadowOf(activity).getNextStartedService());
		// Asking again right after a refresh, without forcing, starts no service.
		activity.refreshFeed(false);
		assertNull(shadowOf(activity).getNextStartedService());
		ContentValues sixMinutesAgo = new ContentValues();
		// last_update is written in the stored UTC format, six minutes back. The update has no
		// selection, so it applies to every channel.
		sixMinutesAgo.put("last_update", DateFormatCache.getUtcDateFormat(DateFormatter.STORED_FORMAT, false)
				.format(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
		activity.getContentResolver().update(ChannelsContract.CHANNELS_URI, sixMinutesAgo, null, null);
		// Once the last update is more than five minutes old, the same call queues the service.
		activity.refreshFeed(false);
		assertNotNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void aFeedThatCannotBeFetchedShowsTheErrorAndKeepsTheEntries() {
		run(feed(FEEDS + "news.xml", 4, false));
		run(feed(FEEDS + "missing.xml", 4, false));
		// A feed that cannot be fetched shows this toast and leaves the three stored entries in
		// place.
		assertEquals("Could not load the feed", ShadowToast.getTextOfLatestToast());
		assertEquals(3, entries(4).size());
		// entries of an earlier refresh are not taken for gone when this one fails
		ContentValues earlier = new ContentValues();
		earlier.put("last_update", "2024-06-05 12:00:00");
		// Every entry is marked as last updated at an earlier time, so each one looks absent from
		// the newest refresh.
		RuntimeEnvironment.getApplication().getContentResolver().update(EntryContract.ENTRIES_URI, earlier, null, null);
		// Even when asked to remove entries that are not in the feed, a failed fetch removes none.
		run(feed(FEEDS + "missing.xml", 4, false).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
		assertEquals(3, entries(4).size());
	}

	@Test
	public void aFeedScreenKeepsItsOwnFeedWhenAnotherWasOpened() {
		// The controller is kept so the screen can be paused and resumed around opening another
		// feed screen.
		ActivityController<Rss35484> news = Robolectric.buildActivity(Rss35484.class).setup();
		run(shadowOf(news.get()).getNextStartedService());
		long newsChannel = news.get().channelId;
		news.pause();
		Rss35485 articles = Robolectric.setupActivity(Rss35485.class);
		run(shadowOf(articles).getNextStartedService());
		news.resume();
		// Resuming after the other screen has fetched its own feed leaves this screen's channelId
		// unchanged.
		assertEquals(newsChannel, news.get().channelId);
		// Passing true queues a fetch even though the feed was just fetched, unlike the false case
		// in the throttle test. The URL shows the screen still targets its own feed.
		news.get().refreshFeed(true);
		assertEquals(FEEDS + "news.xml", shadowOf(news.get()).getNextStartedService().getStringExtra("URL"));
	}
}
