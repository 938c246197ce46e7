/*
 * Holds the content URI that addresses the feed channels table through the provider.
 */
package com.mivorio.dev86290.app254660;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {

	public static final Uri CHANNELS_URI = Uri.parse("content://com.mivorio.dev86290.app254660.provider.RSSFeed/channels");
}
