/*
 * Holds the provider URIs for feed entries: one for the entries table and one for the entry list.
 */
package com.mivorio.dev86290.app254660;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntryContract implements BaseColumns {

	public static final Uri ENTRIES_URI = Uri.parse("content://com.mivorio.dev86290.app254660.provider.RSSFeed/entries");
	public static final Uri ENTRIES_LIST_URI = Uri.parse("content://com.mivorio.dev86290.app254660.provider.RSSFeed/entrieslist");
}
