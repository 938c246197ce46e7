/*
 * Tests the photo feed against the local feed host: the grid of a Flickr channel, the pager that
 * opens on a tapped photo, its save and wallpaper menu actions through the DownloadManager, the
 * end of Volley's loader threads when a screen closes, and the bitmap cache's downscaling. The
 * tests drive services, downloads and the media store by hand. The feed service's onHandleIntent
 * runs on the test thread, a download is marked done and its broadcast sent, and a small provider
 * supplies the media store's answer.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest extends FeedHostTest {

	@Test
	public void theGridShowsTheServedPhotosAndATapOpensThePagerOnThatPhoto() throws Exception {
		Flickr3273 grid = Robolectric.setupActivity(Flickr3273.class);
		// The grid started RssService on setup; calling onHandleIntent directly loads the feed on
		// the test thread, and idling the main looper then delivers the rows to the grid.
		Intent started = shadowOf(grid).getNextStartedService();
		Robolectric.buildService(RssService.class, started).create().get().onHandleIntent(started);
		shadowOf(Looper.getMainLooper()).idle();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		shadowOf(gridView).populateItems();
		// The host serves three photos; the second is the one tapped below.
		assertEquals(3, gridView.getChildCount());
		assertEquals("Forest path", ((TextView) gridView.getChildAt(1).findViewById(R.id.entry_title)).getText().toString());

		gridView.performItemClick(gridView.getChildAt(1), 1, gridView.getItemIdAtPosition(1));
		// The viewer is built from the intent the grid started, so it must open on the tapped
		// position 1.
		RSSPhotoContentActivity viewer = Robolectric.buildActivity(RSSPhotoContentActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		assertEquals(1, viewer.viewPager.getCurrentItem());
		View page = currentFragment(viewer).getView();
		// Volley loads on its own threads and hands the image over after a short delay
		for (int i = 0; i < 40 && page.findViewById(R.id.loading_progress).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.photo).getVisibility());
		assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
		assertEquals("Forest path", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("Green light under the beeches.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.textHolder).getVisibility());

		// Toggling captions hides the text holder; the second of looper time lets the posted hide
		// run to its end.
		select(viewer, R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, page.findViewById(R.id.textHolder).getVisibility());
	}

	@Test
	public void saveToGalleryAndSetAsWallpaperQueueTheDownloadAndHandleItsEnd() {
		// Opened straight from a prepared intent, with no grid.
		RSSPhotoContentActivity viewer = Robolectric.buildActivity(RSSPhotoContentActivity.class, photoIntent()).setup().get();
		DownloadManager downloads = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);

		select(viewer, R.id.save_to_gallery);
		// The fragment keeps the id of the download it queued; finish marks that download done and
		// broadcasts it, which leads to the toast checked below.
		DownloadManager.Request request = finish(downloads, currentFragment(viewer).downloadId);
		assertEquals("http://localhost:8917/flickr/harbour.jpg", shadowOf(request).getUri().toString());
		// The file keeps the photo's name, harbour.jpg, and lands under Sample Gallery.
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/Sample Gallery/harbour.jpg"));
		assertEquals("Picture saved to the gallery", ShadowToast.getTextOfLatestToast());

		select(viewer, R.id.set_as_wallpaper);
		// Registered before this download ends, so the app's lookup of the finished file reaches
		// ScannedPictures and gets picture 7.
		Robolectric.setupContentProvider(ScannedPictures.class, MediaStore.AUTHORITY);
		request = finish(downloads, currentFragment(viewer).downloadId);
		assertTrue(shadowOf(request).getDestination().toString().endsWith("/Sample Gallery/wallpaper.jpg"));
		// The started activity is a chooser; the ATTACH_DATA intent it carries points at image 7
		// under the external images URI.
		Intent setAs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), setAs.getData());
	}

	@Test
	public void closingTheGridOrTheViewerEndsItsLoaderThreads() throws Exception {
		for (ActivityController<?> screen : new ActivityController<?>[] {Robolectric.buildActivity(Flickr3273.class),
				Robolectric.buildActivity(RSSPhotoContentActivity.class, photoIntent())}) {
			// Threads alive before setup are taken out, so only the loaders this screen started
			// are checked.
			Set<Thread> running = loaderThreads();
			screen.setup();
			Set<Thread> started = loaderThreads();
			started.removeAll(running);
			assertFalse(started.isEmpty());
			screen.destroy();
			for (Thread thread : started) {
				// Each new loader gets up to 2 s to end after destroy.
				thread.join(2000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void aLargePhotoIsCachedAtHalfTheLimitInItsOwnShape() {
		// A 2048x1024 bitmap comes back as 1024x512: each side is halved and the 2:1 shape is
		// kept.
		LruBitmapCache.getInstance().putBitmap("http://localhost:8917/flickr/wide.jpg", Bitmap.createBitmap(2048, 1024, Bitmap.Config.ALPHA_8));
		Bitmap cached = LruBitmapCache.getInstance().getBitmap("http://localhost:8917/flickr/wide.jpg");
		assertEquals(1024, cached.getWidth());
		assertEquals(512, cached.getHeight());
	}

	private static Set<Thread> loaderThreads() {
		Set<Thread> loaders = new HashSet<Thread>();
		// Scans every live thread for Volley's cache and network dispatchers.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof CacheDispatcher || thread instanceof NetworkDispatcher) {
				loaders.add(thread);
			}
		}
		return loaders;
	}

	// One photo of a channel, opened as the photo grid opens it (the photo menu items on).
	private static Intent photoIntent() {
		ContentValues channel = new ContentValues();
		channel.put("title", "http://localhost:8917/flickr/photos_public.xml");
		channel.put("link", "http://localhost:8917/flickr/photos_public.xml");
		// The channel is inserted first, because the entry refers to it by the returned id.
		long channelId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(ChannelsContract.CHANNELS_URI, channel));
		ContentValues entry = new ContentValues();
		entry.put("channel_id", channelId);
		entry.put("title", "Harbour at dawn");
		entry.put("summary", "Boats waiting for the tide.");
		entry.put("link", "http://localhost:8917/flickr/harbour.jpg");
		entry.put("media_link", "http://localhost:8917/flickr/harbour.jpg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.ENTRIES_URI, entry);
		return new Intent(RuntimeEnvironment.getApplication(), RSSPhotoContentActivity.class).putExtra("CHANNELID", channelId)
				.putExtra("PHOTO_WALLPAPER", true).putExtra("PHOTO_DOWNLOAD", true).putExtra("PHOTO_TEXT", true);
	}

	private static RSSPhotoContentFragment currentFragment(RSSPhotoContentActivity viewer) {
		// FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<item id>, so
		// this finds the fragment of the current page.
		String tag = "android:switcher:" + R.id.pager + ":" + viewer.pagerAdapter.getItemId(viewer.viewPager.getCurrentItem());
		return (RSSPhotoContentFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void select(RSSPhotoContentActivity viewer, int itemId) {
		MenuBuilder menu = new MenuBuilder(viewer);
		// The activity fills a fresh menu with its items, and the chosen item is then fired as if
		// picked from the options panel.
		viewer.onCreateOptionsMenu(menu);
		viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
	}

	// The platform's media store once its scan has indexed the downloaded wallpaper, as picture 7.
	public static class ScannedPictures extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor pictures = new MatrixCursor(projection);
			// The selection's first argument is the file path looked up. Only the wallpaper path
			// gets a row, holding the single value 7 for a one-column projection; any other path
			// gets an empty cursor.
			if (args[0].endsWith("/Sample Gallery/wallpaper.jpg")) {
				pictures.addRow(new Object[] {7});
			}
			return pictures;
		}

		/**
		 * The other operations are not used by these tests and return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// The download manager reports the queued download done.
	private static DownloadManager.Request finish(DownloadManager downloads, long id) {
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		// Marks the download successful, then sends ACTION_DOWNLOAD_COMPLETE with its id, as the
		// platform does; idling runs the app's receiver before the checks.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}
}
