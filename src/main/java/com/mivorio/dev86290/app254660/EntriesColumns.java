/*
 * Declares the content URIs for the provider's entries and entrieslist paths, which share the
 * channels URI's authority, plus the BaseColumns id column names.
 */
package com.mivorio.dev86290.app254660;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesColumns implements BaseColumns {
	
	public static final Uri entriesUri =
			Uri.parse("content://com.mivorio.dev86290.app254660.provider.YouTubeFeed/entries");
	
	public static final Uri entriesListUri =
			Uri.parse("content://com.mivorio.dev86290.app254660.provider.YouTubeFeed/entrieslist");
}
