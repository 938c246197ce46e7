/*
 * Exercises the two tweet list screens and UserTimelineTask against local HTTP answers.
 * showsTweetsAndPulls opens a screen, checks the first page, then drags down at the top to fetch
 * newer tweets and up at the bottom to fetch older ones. fetchErrorsAreShown runs the task with
 * empty credentials, with no network and with rate-limited answers, and checks the status text and
 * the retry date. Each step ends in settle, which waits out AsyncTask's serial executor and then
 * drains the main looper, so the results are on screen before the assertions run.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import feedhost.FeedHost;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest extends FeedHostTest {

	@Test
	public void userTimelineShowsTweetsAndPullsNewerAndOlder() throws Exception {
		// The first page holds 20 tweets, and pulling for older ones brings the total to 22.
		showsTweetsAndPulls(Twitter14634.class, 20, 22);
	}

	@Test
	public void searchShowsTweetsAndPullsNewerAndOlder() throws Exception {
		showsTweetsAndPulls(Twitter14635.class, 15, 17);
	}

	// The stand-in's data hold `all` tweets; its first answer holds the newest `shown` of them.
	private static void showsTweetsAndPulls(Class<? extends TwitterActivityBase> screenClass, int shown, int all) throws Exception {
		TwitterActivityBase screen = Robolectric.setupActivity(screenClass);
		settle();
		ListView list = screen.pullToRefreshList.getRefreshableView();
		TweetAdapter tweets = (TweetAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(shown, tweets.getCount());
		Tweet newest = tweets.getItem(0);
		assertEquals("Our spring update is out: faster feeds and a new photo wall #mivorio http://mivorio.example/blog/spring", newest.getText());

		// The newest tweet taken away, as if posted after the first answer
		tweets.remove(newest);
		// Only a down event at y 0 and an up event at y 500 are sent; the distance between them is
		// what makes this a downward pull at the top.
		pull(list, 0, 500);
		assertEquals(shown, tweets.getCount());
		// The pull fetches the removed tweet again and puts it back at the top, restoring the
		// count.
		assertEquals(newest.getStatusId(), tweets.getItem(0).getStatusId());

		list.setSelection(list.getCount() - 1);
		// Selecting the last row and idling scrolls the list to its end, so the upward pull that
		// follows counts as a pull at the bottom.
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, 500, 0);
		assertEquals(all, tweets.getCount());
	}

	@Test
	public void fetchErrorsAreShown() throws Exception {
		Twitter14634 screen = Robolectric.setupActivity(Twitter14634.class);
		settle();
		TextView status = (TextView) screen.findViewById(R.id.twitter_status);
		String key = screen.getString(R.string.twitter_consumer_key), secret = screen.getString(R.string.twitter_consumer_secret);

		// With an empty key and secret, the task stops at the credentials check and shows that
		// message.
		fetch(screen, "", "", "mivorio");
		assertEquals(screen.getString(R.string.twitter_missing_oath_credentials), status.getText().toString());

		// The host is stopped and the active network cleared, so the task reports no data
		// connection; the host is started again for the fetches after this one.
		FeedHost.stop();
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fetch(screen, key, secret, "mivorio");
		assertEquals(screen.getString(R.string.no_data_connection), status.getText().toString());
		FeedHost.start();

		// An answer of 429 (too many requests) gives the limit's reset time in its headers
		fetch(screen, key, secret, "overlimit");
		// The retry time is read back from the displayed date and must fall within 1000 ms of the
		// expected value.
		assertEquals(1700000000000L, retryTime(screen), 1000);
		assertEquals(screen.getString(R.string.twitter_retry_message, screen.getRetryDate()), status.getText().toString());

		fetch(screen, key, secret, "ratelimited");
		// For this answer, the retry time is expected about 900000 ms (fifteen minutes) after now,
		// within 5 s.
		assertEquals(System.currentTimeMillis() + 900000, retryTime(screen), 5000);
		assertEquals(screen.getString(R.string.twitter_retry_message, screen.getRetryDate()), status.getText().toString());
	}

	private static long retryTime(Twitter14634 screen) throws Exception {
		// The pattern must match how the screen formats getRetryDate, including the zone offset,
		// or parse throws.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).parse(screen.getRetryDate()).getTime();
	}

	private static void fetch(Twitter14634 screen, String key, String secret, String screenName) throws Exception {
		// Each fetch uses a new task with a fresh map, so no state carries over from an earlier
		// fetch.
		new UserTimelineTask(new ConcurrentHashMap<String, String>(), screen, key, secret, "", "", null, false).execute(new String[] { screenName });
		settle();
	}

	private static void pull(ListView list, float fromY, float toY) throws Exception {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
		settle();
	}

	// The tasks run one after another on a background thread: the last in line tells they are done.
	private static void settle() throws InterruptedException {
		CountDownLatch tasksDone = new CountDownLatch(1);
		// Because this countdown is queued on the serial executor, it runs only after every task
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
		tasksDone.await();
		// The tasks' results reach the screen through the main thread, so the looper is drained
		// after they finish.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
