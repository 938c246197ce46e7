package com.mivorio.dev86290.app254660;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/**
 * Starts the app in its host, Robolectric: the application, then the launcher,
 * and prints what the screen shows. With -Dsection=TITLE it taps that row of the
 * dashboard and prints the screen that opens. Not a test: run it with -Pstart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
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
			screen = Robolectric.buildActivity(classOf(next), next).setup().get();
			settle();
			print(screen);
		}
	}

	// The host's part: runs what is pending on the main thread.
	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
