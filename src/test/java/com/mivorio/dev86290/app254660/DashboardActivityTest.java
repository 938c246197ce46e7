/*
 * Robolectric tests of the entry screens: the dashboard lists its sections and opens the tapped
 * one's screen, and unticking the analytics box in settings stores the opt-out.
 */
package com.mivorio.dev86290.app254660;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.ap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	@Test
	public void listsTheSectionsAndOpensTheTappedOne() {
		DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.dashboard_list);
		// Lays out the rows so the children can be read; the list starts at the top, so child 6 is
		// the section at position 6.
		shadowOf(list).populateItems();
		assertEquals(13, list.getAdapter().getCount());
		TextView title = (TextView) list.getChildAt(6).findViewById(R.id.dashboard_title);
		assertEquals("News", title.getText().toString());
		shadowOf(list).performItemClick(0);
		// Runs what the click posted to the main looper, so the started screen is recorded before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Website128871.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void untickingAnalyticsOptsOut() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("enable_analytics");
		// The box starts ticked; one click flips it and writes false under the same preference
		// key.
		assertTrue(box.isChecked());
		box.performClick(settings.getPreferenceScreen());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("enable_analytics", true));
		assertTrue(ap.a(settings).c());
	}
}
