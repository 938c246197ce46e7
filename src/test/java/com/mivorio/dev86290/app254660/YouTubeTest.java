package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class YouTubeTest extends FeedHostTest {
	private static final String API = "http://localhost:8917/youtube/v3/";
	private static final String KEY = "&key=mivorio-demo-key";

	// Runs YouTubeService for the intent; returns the toast it showed, if any.
	private static String run(Intent intent) {
		ShadowToast.reset();
		Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String sync(long channel, String url) {
		return run(new Intent().putExtra("URL", url).putExtra("CHANNEL_ID", channel));
	}

	private static String videos(long channel) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(EntriesColumns.entriesUri,
				new String[] {"video_id"}, "channel_id = ?", new String[] {"" + channel}, null);
		String ids = "";
		while (cursor.moveToNext())
			ids += cursor.getString(0) + " ";
		cursor.close();
		return ids.trim();
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.entry_title)).getText().toString();
	}

	@Test
	public void listsThePlaylistNewestFirstAndTapOpensTheVideo() {
		Youtube57928 activity = Robolectric.setupActivity(Youtube57928.class);
		assertEquals(null, run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
		ListView list = activity.getListView();
		shadowOf(list).populateItems();
		assertEquals(4, list.getChildCount());
		assertEquals("A tour of the shop", title(list, 1));
		assertEquals("Spring events", title(list, 2));
		assertEquals("Welcome to Mivorio", title(list, 3));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.youtube.com/watch?v=mvShopTour2", open.getDataString());
	}

	@Test
	public void eachFeedKindStoresItsVideosOnce() {
		assertEquals(null, sync(1, API + "playlistItems?playlistId=UUmivorioUploads" + KEY));
		assertEquals(null, sync(1, API + "playlistItems?playlistId=UUmivorioUploads" + KEY));
		assertEquals("mvShopTour2 mvEvents003 mvWelcome01", videos(1));
		assertEquals(null, sync(2, API + "channels?forUsername=mivorio" + KEY));
		assertEquals("mvShopTour2 mvEvents003 mvWelcome01", videos(2));
		assertEquals(null, sync(3, API + "search?q=mivorio" + KEY));
		assertEquals("mvBehind004 mvWelcome01", videos(3));
	}

	@Test
	public void errorsGiveTheirNumbers() {
		String error = "Could not load the videos (";
		assertEquals(error + "52)", sync(1, API + "playlistItems?playlistId=UUmivorioUploads"));
		assertEquals(error + "52)", sync(1, API + "search?part=snippet" + KEY));
		assertEquals(error + "54)", sync(1, API + "playlistItems?playlistId=UUnobody" + KEY));
		assertEquals(error + "53)", sync(1, API + "search?q=mivorio&key=revoked"));
		assertEquals(error + "51)", sync(1, API + "videos?id=mvWelcome01" + KEY));
		assertEquals("", videos(1));
	}
}
