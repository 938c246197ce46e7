package com.mivorio.dev86290.app254660;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import feedhost.FeedHost;

/**
 * Starts the app in its host, Robolectric: the application, then the launcher,
 * and prints what the screen shows. With -Dsection=TITLE it taps that row of the
 * dashboard and prints the screen that opens; with -Dentry=TITLE too, it then taps that
 * row of the section's list. Not a test: run it with -Pstart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		FeedHost.start();
		// The host grants the permissions the manifest asks for, as a device does at install.
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
		Activity screen = Robolectric.setupActivity(DashboardActivity.class);
		settle();
		print(screen);
		for (String row : new String[] { System.getProperty("section", ""), System.getProperty("entry", "") }) {
			if (row.length() > 0 && (screen = open(screen, row)) == null) {
				return;
			}
		}
	}

	// Taps the list row that shows the text, the way a user would, and prints the screen it opens.
	private Activity open(Activity screen, String text) throws Exception {
		View row = findRow(screen.getWindow().getDecorView(), text);
		if (row == null) {
			System.out.println("No row '" + text + "' on " + screen.getClass().getSimpleName());
			return null;
		}
		AbsListView list = (AbsListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null) {
			System.out.println("'" + text + "' opened no screen");
			return null;
		}
		if (next.getComponent() == null) { // another app's job: print what is handed on
			Intent held = next.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("'" + text + "' hands on: " + next.getAction() + " " + (held == null ? next.getDataString()
					: held.getAction() + " " + held.getStringExtra(Intent.EXTRA_TEXT)));
			return null;
		}
		screen = Robolectric.buildActivity(AppStart.<Activity>classOf(next), next).setup().get();
		settle();
		print(screen);
		return screen;
	}

	private static View findRow(View view, String text) {
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (shows(list.getChildAt(i), text)) {
					return list.getChildAt(i);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View row = findRow(((ViewGroup) view).getChildAt(i), text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(String.valueOf(((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	// The host's part: runs the services the app started, waits for its AsyncTasks, delivers
	// its broadcasts and what is pending on the main thread.
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch tasksDone = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
		tasksDone.await();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			IntentService service = (IntentService) Robolectric.buildService(AppStart.<IntentService>classOf(started), started).create().get();
			Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			onHandleIntent.setAccessible(true);
			onHandleIntent.invoke(service, started);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// a second of the screen's time, for the images it loads
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> classOf(Intent intent) throws ClassNotFoundException {
		return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AbsListView) {
			shadowOf((AbsListView) view).populateItems();
		}
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			System.out.println(indent + "[web page] " + (url != null ? url
					: shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ")));
		} else if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
			android.graphics.Bitmap image = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
			if (image != null && image.getWidth() > 1) { // not the blank placeholders
				System.out.println(indent + "[image " + image.getWidth() + "x" + image.getHeight() + "]");
			}
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println(indent + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			String inner = view instanceof AbsListView ? indent + "  " : indent;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), inner);
			}
		}
	}
}
