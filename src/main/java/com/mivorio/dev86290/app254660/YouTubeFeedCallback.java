/*
 * Forwards each refresh event to the activity it was built with, asking that activity to load the
 * feed with a true flag.
 */
package com.mivorio.dev86290.app254660;

final class YouTubeFeedCallback implements RefreshListener {
	
	final Youtube57928 activity;

	YouTubeFeedCallback(Youtube57928 activity) {
		this.activity = activity;
	}

    @Override
    public final void onRefresh() {
    	activity.loadFeed(true);
    }
}
