/*
 * Drives the article pager screen under Robolectric. openArticle and openLinksInApp insert a
 * channel and its entries through the content resolver, then start the screen with extras that
 * name the channel and the row to show. The tests read the HTML in the current page's WebView,
 * build an options menu by hand, fire its items and check the intents that get started. The share
 * test also empties ChooserHistoryModel's static map of models and waits on its static history
 * executor through reflection, so the remembered order is read back from the history file as it
 * would be after a restart.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class RSSClassicContentActivityTest {

	// Three entries of one channel (newest first: Story 3, 2, 1), the pager opened at the tapped row.
	private static RSSClassicContentActivity openArticle(int position) {
		ContentValues channel = new ContentValues();
		channel.put("title", "News");
		channel.put("link", "http://localhost:8917/rss/news.xml");
		// The insert must return a Uri that ends in the new row id; parseId takes that id, and
		// both the entries and the intent refer to the channel by it.
		long channelId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(ChannelsContract.CHANNELS_URI, channel));
		for (int i = 1; i <= 3; i++) {
			ContentValues entry = new ContentValues();
			entry.put("channel_id", channelId);
			entry.put("title", "Story " + i);
			entry.put("link", "http://localhost:8917/story" + i);
			entry.put("content", "<p>Body " + i + "</p>");
			// The day grows with i, so Story 3 is the newest and takes pager position 0. The
			// concatenation only forms a valid day while i stays a single digit.
			entry.put("pubdate", "2024-01-0" + i + " 10:00:00");
			RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.ENTRIES_URI, entry);
		}
		// POSITION indexes the newest-first order, so position 1 opens Story 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
				.putExtra("POSITION", position).putExtra("CHANNELID", channelId).putExtra("FEED_LIST_ACTIVITY_TITLE", "News");
		// setup() runs the screen through create, start and resume, so the pager and its first
		// fragments exist before the tests look them up.
		return Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
	}

	// A channel of entries with the given links (null: an entry without one), opened to show each link in the app.
	private static RSSClassicContentActivity openLinksInApp(String... links) {
		ContentValues channel = new ContentValues();
		channel.put("title", "Links");
		long channelId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(ChannelsContract.CHANNELS_URI, channel));
		for (String link : links) {
			ContentValues entry = new ContentValues();
			entry.put("channel_id", channelId);
			entry.put("title", "Untitled");
			// A null link is put as a null column value, which gives an entry with no link.
			entry.put("link", link);
			RuntimeEnvironment.getApplication().getContentResolver().insert(EntryContract.ENTRIES_URI, entry);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
				.putExtra("CHANNELID", channelId).putExtra("OPEN_LINK_IN_APP", true);
		return Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
	}

	private static String currentPage(RSSClassicContentActivity activity) {
		ViewPager pager = activity.viewPager;
		// FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the pager id
		// plus the item id. Using the current item's id therefore finds the visible page.
		String tag = "android:switcher:" + R.id.pager + ":" + activity.pagerAdapter.getItemId(pager.getCurrentItem());
		WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rssContentWebView);
		// The shadow records the HTML last passed to loadDataWithBaseURL, so the page's markup can
		// be checked without rendering it.
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensTheTappedEntryAndSwipesToTheNext() {
		RSSClassicContentActivity activity = openArticle(1);
		assertEquals(1, activity.viewPager.getCurrentItem());
		String page = currentPage(activity);
		assertTrue(page, page.contains("Story 2") && page.contains("Jan 2, 2024") && page.contains("<p>Body 2</p>")
				&& page.contains("<a href=\"http://localhost:8917/story2\" class=\"regular\">") && page.contains("Go to original article"));

		activity.viewPager.setCurrentItem(2);
		// Idling the main looper lets the pager run its posted work, so the page at position 2
		// (Story 1, the oldest) has loaded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(currentPage(activity).contains("Story 1"));
	}

	@Test
	public void aChosenShareTargetMovesFirstAndIsRemembered() throws Exception {
		// Clearing the models first keeps an earlier test's share history from changing the
		// starting order.
		forgetModels();
		RSSClassicContentActivity activity = openArticle(1);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// With no history yet, the two targets are expected in the order they were registered,
		// com.mail first.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("com.mail"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, target("com.chat"));
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		SubMenu targets = menu.findItem(R.id.share).getSubMenu();
		// Firing the share item fills its submenu with the resolved targets.
		menu.performIdentifierAction(R.id.share, 0);
		assertEquals("com.mail", targets.getItem(0).getTitle());

		// The submenu item with id 1 is expected to be com.chat, as the started intent's package
		// then shows.
		targets.performIdentifierAction(1, 0);
		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.chat", shared.getComponent().getPackageName());
		assertEquals("Story 2: http://localhost:8917/story2", shared.getStringExtra(Intent.EXTRA_TEXT));
		menu.performIdentifierAction(R.id.share, 0);
		// Once chosen, com.chat moves to the top of the submenu.
		assertEquals("com.chat", targets.getItem(0).getTitle());

		// The history write is flushed before the models are forgotten; otherwise the fresh model
		// could read the file before it holds the choice.
		runHistoryTasks();
		forgetModels();
		ChooserHistoryModel fromFile = ChooserHistoryModel.getInstance(activity, "share_history.xml");
		fromFile.setIntent(send);
		// setIntent starts a read of the history file on the executor, which must finish before
		// getActivity reflects it.
		runHistoryTasks();
		assertEquals("com.chat", fromFile.getActivity(0).activityInfo.packageName);
	}

	@Test
	public void homeWithoutAnUpIntentGoesToTheDashboard() {
		RSSClassicContentActivity activity = openArticle(1);
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		// The home item is added by hand with android.R.id.home. Handling it returns true and
		// starts DashboardActivity.
		assertTrue(activity.onOptionsItemSelected(menu.add(0, android.R.id.home, 0, "Home")));
		assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMenuOfAnEmptyChannelOrAnEntryWithoutALink() {
		RSSClassicContentActivity empty = openLinksInApp();
		MenuBuilder menu = new MenuBuilder(empty);
		empty.onCreateOptionsMenu(menu);
		// In a channel with no entries, share is still reported as handled but starts nothing.
		assertTrue(empty.onOptionsItemSelected(menu.findItem(R.id.share)));
		assertNull(shadowOf(empty).getNextStartedActivity());

		RSSClassicContentActivity noLink = openLinksInApp((String) null);
		menu = new MenuBuilder(noLink);
		noLink.onCreateOptionsMenu(menu);
		// For an entry without a link, the menu holds no refresh item.
		assertNull(menu.findItem(R.id.refresh));
	}

	private static ResolveInfo target(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Share";
		// The label is set to the package name, so a submenu item's title can be compared directly
		// with the package it stands for.
		info.nonLocalizedLabel = packageName;
		return info;
	}

	// ChooserHistoryModel keeps one model per history file; forgetting them makes the next one afresh, as on the app's next start.
	private static void forgetModels() throws Exception {
		Field instances = ChooserHistoryModel.class.getDeclaredField("instances");
		instances.setAccessible(true);
		((Map<?, ?>) instances.get(null)).clear();
	}

	// Waits for the model's history file reads and writes, then runs what they posted.
	private static void runHistoryTasks() throws Exception {
		Field executor = ChooserHistoryModel.class.getDeclaredField("historyExecutor");
		executor.setAccessible(true);
		// If the executor runs tasks in the order they were submitted, waiting on this no-op
		// task's result waits out every history read and write queued before it.
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		((Executor) executor.get(null)).execute(done);
		done.get();
		// Work that the history tasks posted back to the main thread runs only when the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
