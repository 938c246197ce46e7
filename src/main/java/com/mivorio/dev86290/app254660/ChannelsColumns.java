/*
 * Gives the content URI for the provider's channels path, plus the standard BaseColumns id column
 * names.
 */
package com.mivorio.dev86290.app254660;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsColumns implements BaseColumns {
	public static final Uri channelsUri =
			Uri.parse("content://com.mivorio.dev86290.app254660.provider.YouTubeFeed/channels");
}
