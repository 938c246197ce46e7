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
 * dashboard and prints the screen that opens. Not a test: run it with -Pstart.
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
		String section = System.getProperty("section", "");
		if (section.length() > 0) {
			String[] titles = screen.getResources().getStringArray(R.array.activity_000_titles);
			int row = java.util.Arrays.asList(titles).indexOf(section);
			if (row < 0) {
				System.out.println("No section titled '" + section + "'");
				return;
			}
			AbsListView list = (AbsListView) screen.findViewById(R.id.dashboard_list);
			list.performItemClick(list.getChildAt(row), row, row);
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				System.out.println("Section '" + section + "' did not open");
				return;
			}
			screen = Robolectric.buildActivity(AppStart.<Activity>classOf(next), next).setup().get();
			settle();
			print(screen);
		}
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
			System.out.println(indent + "[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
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
