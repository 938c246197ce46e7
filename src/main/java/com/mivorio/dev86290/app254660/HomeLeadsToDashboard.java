package com.mivorio.dev86290.app254660;

import android.content.Context;

/**
 * Tells whether the home icon of a screen leads back to the dashboard.
 */
public final class HomeLeadsToDashboard {
	public boolean isEnabled(Context context, String listName) {
		// One boolean resource decides the answer, whichever list is named.
		return context.getResources().getBoolean(R.bool.home_leads_to_dashboard);
	}
}
