/*
 * Runs YouTubeService directly against local API answers and checks what it stores and reports.
 * run builds the service, calls onHandleIntent, drains the main looper and returns the latest
 * toast, or null when there was none. Video ids are read back per channel in the provider's order.
 * The tests cover the list screen and tapping a video, storing each feed kind once, the numbered
 * error toasts, keeping stored videos when a sync fails, and that destroying the service ends its
 * worker looper thread.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class YouTubeTest extends FeedHostTest {
	private static final String API = "http://localhost:8917/youtube/v3/";
	private static final String KEY = "&key=mivorio-demo-key";

	// Runs YouTubeService for the intent; returns the toast it showed, if any.
	private static String run(Intent intent) {
		// Resetting first makes a toast from an earlier run impossible to return.
		ShadowToast.reset();
		Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String sync(long channel, String url) {
		// The intent needs no component, because its handler is called directly rather than
		// started.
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
		// The screen's queued service is taken from the application and run; null means it showed
		// no error toast.
		assertEquals(null, run(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
		ListView list = activity.getListView();
		shadowOf(list).populateItems();
		// Four children are one non-video row plus three videos, so titles sit at children 1 to 3.
		assertEquals(4, list.getChildCount());
		assertEquals("A tour of the shop", title(list, 1));
		assertEquals("Spring events", title(list, 2));
		assertEquals("Welcome to Mivorio", title(list, 3));
		// Tapping row 1, the newest video, opens its watch page with ACTION_VIEW.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.youtube.com/watch?v=mvShopTour2", open.getDataString());

		// A video the playlist holds without a thumbnail, such as a private one, is listed too
		assertEquals(null, sync(activity.channelId, API + "playlistItems?playlistId=PLmivorioFavourites" + KEY));
		shadowOf(list).populateItems();
		assertEquals("Private video", title(list, 1));
	}

	@Test
	public void eachFeedKindStoresItsVideosOnce() {
		assertEquals(null, sync(1, API + "playlistItems?playlistId=UUmivorioUploads" + KEY));
		// A second sync of the same playlist still leaves three ids, not six.
		assertEquals(null, sync(1, API + "playlistItems?playlistId=UUmivorioUploads" + KEY));
		assertEquals("mvShopTour2 mvEvents003 mvWelcome01", videos(1));
		assertEquals(null, sync(2, API + "channels?forUsername=mivorio" + KEY));
		assertEquals("mvShopTour2 mvEvents003 mvWelcome01", videos(2));
		assertEquals(null, sync(3, API + "search?q=mivorio" + KEY));
		// Each feed kind (playlist, channel, search) stores only the videos its answer lists.
		assertEquals("mvBehind004 mvWelcome01", videos(3));
	}

	@Test
	public void errorsGiveTheirNumbers() {
		String error = "Could not load the videos (";
		// Each failing request is expected to show its own number in the toast.
		assertEquals(error + "52)", sync(1, API + "playlistItems?playlistId=UUmivorioUploads"));
		assertEquals(error + "52)", sync(1, API + "search?part=snippet" + KEY));
		assertEquals(error + "54)", sync(1, API + "playlistItems?playlistId=UUnobody" + KEY));
		assertEquals(error + "53)", sync(1, API + "search?q=mivorio&key=revoked"));
		assertEquals(error + "51)", sync(1, API + "videos?id=mvWelcome01" + KEY));
		assertEquals(error + "99)", sync(1, API + "search?q=outage" + KEY));
		// No failed request stores any video.
		assertEquals("", videos(1));
	}

	@Test
	public void aFailedSyncRemovesNoStoredVideo() {
		assertEquals(null, sync(1, API + "playlistItems?playlistId=UUmivorioUploads" + KEY));
		ContentValues earlier = new ContentValues();
		earlier.put("last_update", "2024-01-01 00:00:00");
		// Marking every stored video as last updated earlier makes them all look absent from the
		// next sync.
		RuntimeEnvironment.getApplication().getContentResolver().update(EntriesColumns.entriesUri, earlier, null, null);
		assertEquals("Could not load the videos (53)", run(new Intent().putExtra("URL", API + "playlistItems?playlistId=UUmivorioUploads&key=revoked")
				.putExtra("CHANNEL_ID", 1L).putExtra("REMOVE_ITEMS_NOT_IN_FEED", true)));
		assertEquals("mvShopTour2 mvEvents003 mvWelcome01", videos(1));
	}

	@Test
	public void aDestroyedServiceEndsItsThread() throws InterruptedException {
		ServiceController<YouTubeService> service = Robolectric.buildService(YouTubeService.class).create();
		// The worker looper is read through reflection from the service's field so that its thread
		// can be watched after destroy.
		Thread worker = ((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).getThread();
		service.destroy();
		// The join is capped at five seconds so that a thread that never ends fails the test
		// instead of hanging it.
		worker.join(5000);
		assertFalse(worker.isAlive());
	}
}
