/*
 * Content provider over two SQLite tables, rssfeed_channel and rssfeed_entry, reached through
 * FeedDatabaseHelper. Incoming URIs are mapped to codes by the static UriMatcher, and each
 * operation switches on that code to pick the table and, for id URIs, the row. insert removes
 * duplicates instead of adding rows blindly: it finds an existing channel by title and link, and
 * an existing entry by guid or by title and thumb, then rewrites or skips that row. Change
 * notifications go out only for new rows or meaningful changes. query ties each cursor to its URI
 * so those notifications reach observers, and openFile serves the file path that insert records
 * for an entry's thumbnail.
 */
package com.mivorio.dev86290.app254660;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RSSFeedProvider extends ContentProvider {

	/**
	 * Identity maps of the allowed column names, installed on the query builder for list queries;
	 * columns outside them are rejected.
	 */
	private static HashMap<String, String> channelProjectionMap;

	private static HashMap<String, String> entryProjectionMap;
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY_ID = 4;
	private static final int ENTRIES_LIST = 5;
	private static final int CHANNEL_ICON_ID = 7;
	private static final UriMatcher uriMatcher;
	private FeedDatabaseHelper dbHelper;

	static {
		// "#" matches one numeric segment, so for "channels/42" or "entries/42" the id is path
		// segment 1, "42".
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "channels", CHANNELS);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "channels/#", CHANNEL_ID);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "channels/#/icon", CHANNEL_ICON_ID);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "entries", ENTRIES);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "entries/#", ENTRY_ID);
		uriMatcher.addURI("com.mivorio.dev86290.app254660.provider.RSSFeed", "entrieslist/#", ENTRIES_LIST);

		channelProjectionMap = new HashMap<String, String>();
		channelProjectionMap.put("_id", "_id");
		channelProjectionMap.put("title", "title");
		channelProjectionMap.put("last_update", "last_update");
		channelProjectionMap.put("link", "link");

		entryProjectionMap = new HashMap<String, String>();
		entryProjectionMap.put("_id", "_id");
		entryProjectionMap.put("channel_id", "channel_id");
		entryProjectionMap.put("title", "title");
		entryProjectionMap.put("description", "description");
		entryProjectionMap.put("summary", "summary");
		entryProjectionMap.put("content", "content");
		entryProjectionMap.put("guid", "guid");
		entryProjectionMap.put("link", "link");
		entryProjectionMap.put("pubdate", "pubdate");
		entryProjectionMap.put("updated", "updated");
		entryProjectionMap.put("author", "author");
		entryProjectionMap.put("thumb", "thumb");
		entryProjectionMap.put("has_been_read", "has_been_read");
		entryProjectionMap.put("last_update", "last_update");
		entryProjectionMap.put("media_link", "media_link");
		entryProjectionMap.put("_data", "_data");
	}

	/**
	 * Returns the first column of the first row whose title and link match, or null when none
	 * does; insert relies on that column being the row id.
	 */
	private static Long findChannelId(SQLiteDatabase db,
									  String title,
									  String link) {
		Long result = null;

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM rssfeed_channel WHERE title=? AND link=?",
					new String[]{title, link});


			if (cursor.moveToFirst())
				result = cursor.getLong(0);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * A null or empty guid returns null without querying, and a non-null title narrows the match.
	 * The result maps each column except the first to its string value, with the first column
	 * stored as "_id".
	 */
	private static Map<String, String> findEntryByGuid(SQLiteDatabase db,
													   long channelId,
													   String guid,
													   String title) {
		Map<String, String> result = null;

		if (guid == null)
			return result;

		if(guid.length() <= 0)
			return result;

		Cursor cursor = null;

		try {
			List<String> args = new ArrayList<String>();

			args.add(guid);
			args.add(Long.toString(channelId));

			String query = "SELECT * FROM rssfeed_entry WHERE guid=? AND channel_id=?";

			if (title != null) {
				query += " AND title=?";
				args.add(title);
			}

			String[] argsArray = args.toArray(new String[args.size()]);

			cursor = db.rawQuery(query, argsArray);

			if (cursor.moveToFirst()) {
				Long id = cursor.getLong(0);

				result = new HashMap<String, String>();

				result.put("_id", Long.toString(id));
				result.put("updated", cursor.getString(cursor.getColumnIndexOrThrow("updated")));

				for (int i = 1; i < cursor.getColumnCount(); ++i) {
					result.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	/**
	 * thumb is always compared, while pubdate joins the match only when non-null; the returned map
	 * has the same shape as in findEntryByGuid.
	 */
	private static Map<String, String> findEntryByTitle(SQLiteDatabase db,
														long channelId,
														String title,
														String pubDate,
														String thumb) {
		Map<String, String> result = null;

		Cursor cursor = null;

		try {
			List<String> args = new ArrayList<String>();

			args.add(title);
			args.add(Long.toString(channelId));
			args.add(thumb);

			String query = "SELECT * FROM rssfeed_entry WHERE title=? AND channel_id=? AND thumb=?";

			if (pubDate != null) {
				query += " AND pubdate=?";
				args.add(pubDate);
			}

			String[] argsArray = args.toArray(new String[args.size()]);

			cursor = db.rawQuery(query, argsArray);

			if (cursor.moveToFirst()) {
				Long id = cursor.getLong(0);

				result = new HashMap<String, String>();

				result.put("_id", Long.toString(id));
				result.put("updated", cursor.getString(cursor.getColumnIndexOrThrow("updated")));

				for (int i = 1; i < cursor.getColumnCount(); ++i) {
					result.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	/**
	 * Returns true if any listed key differs. Two nulls count as equal, one null counts as
	 * changed, and a non-String new value never equals the stored string, so it always counts as
	 * changed. Example: stored "a" with new "a" gives false; stored null with new "" gives true.
	 */
	private static boolean hasChangedValues(Map<String, String> current, ContentValues values, List<String> keys) {
		boolean result = false;

		for (String key : keys) {
			String currentValue = current.get(key);
			Object newValue = values.get(key);

			if ((currentValue != null) && (newValue != null)) {
				if (!currentValue.equals(newValue))
					result = true;
			} else if (currentValue != newValue)
				result = true;
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;

		switch (uriMatcher.match(uri)) {
			case CHANNELS:
				// The id forms join "_id=<segment>" with any caller selection in parentheses;
				// other codes, such as entrieslist, throw. A notification is sent even when
				// nothing was deleted.
				count = db.delete("rssfeed_channel", selection, selectionArgs);
				break;
			case CHANNEL_ID:
				String id = uri.getPathSegments().get(1);
				count = db.delete("rssfeed_channel",
						"_id=" + id
								+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
						selectionArgs);
				break;
			case ENTRIES:
				count = db.delete("rssfeed_entry", selection, selectionArgs);
				break;
			case ENTRY_ID:
				String entryId = uri.getPathSegments().get(1);
				count = db.delete("rssfeed_entry",
						"_id=" + entryId
								+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String result = "";

		switch (uriMatcher.match(uri)) {
			case CHANNELS:
				result = "vnd.android.cursor.dir/vnd.mivorio.rssfeed.channel";
				break;
			case CHANNEL_ID:
				result = "vnd.android.cursor.item/vnd.mivorio.rssfeed.channel";
				break;
			case ENTRIES:
				result = "vnd.android.cursor.dir/vnd.mivorio.rssfeed.entry";
				break;
			case ENTRY_ID:
				result = "vnd.android.cursor.item/vnd.mivorio.rssfeed.entry";
				break;
			case ENTRIES_LIST:
				result = "vnd.android.cursor.dir/vnd.mivorio.rssfeed.entry";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		Boolean hasDate = true;
		// has_date defaults to true and is removed from the copied values so it is never written
		// as a column.
		if ((initialValues != null) && (initialValues.getAsBoolean("has_date") != null)) {
			hasDate = initialValues.getAsBoolean("has_date");
		}
		ContentValues values;
		if (initialValues != null)
			values = new ContentValues(initialValues);
		else {
			values = new ContentValues();
		}

		Uri result = null;

		if (values.containsKey("has_date")) {
			values.remove("has_date");
		}

		int channelCode = uriMatcher.match(uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0L;

		switch (channelCode) {
			case CHANNELS: {

				// Defaults make title and link non-null before they are bound as query arguments
				// in findChannelId.
				if (values.containsKey("title") == false) {
					Resources r = Resources.getSystem();
					values.put("title", r.getString(android.R.string.untitled));
				}

				if (values.containsKey("link") == false) {
					values.put("link", "");
				}

				if (values.containsKey("last_update") == false) {
					values.put("last_update", "");
				}

				String title = (String) values.get("title");
				String link = (String) values.get("link");

				Long existingChannelId = findChannelId(db, title, link);

				// An existing channel with the same title and link is returned as is, with no
				// write and no notification.
				if (existingChannelId == null) {
					rowId = db.insert("rssfeed_channel", "title", values);

					// db.insert returns -1 on failure, which is turned into an exception here.
					if (rowId >= 0L) {
						result = ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, rowId);

						assert (result != null);

						getContext().getContentResolver().notifyChange(result, null);
					} else {
						throw new IllegalStateException("could not insert content values: " + values);
					}
				} else {
					result = ContentUris.withAppendedId(ChannelsContract.CHANNELS_URI, existingChannelId.longValue());
				}

				break;
			}
			case ENTRIES: {

				// Every column used in matching or change checks gets a default, so the later
				// lookups and comparisons see no missing keys; channel_id defaults to 0.
				if (values.containsKey("channel_id") == false) {
					values.put("channel_id", Integer.valueOf(0));
				}
				if (values.containsKey("title") == false) {
					Resources r = Resources.getSystem();
					values.put("title", r.getString(android.R.string.untitled));
				}
				if (values.containsKey("description") == false) {
					values.put("description", "");
				}
				if (values.containsKey("summary") == false) {
					values.put("summary", "");
				}
				if (values.containsKey("content") == false) {
					values.put("content", "");
				}
				if (values.containsKey("link") == false) {
					values.put("link", "");
				}
				if (values.containsKey("pubdate") == false) {
					values.put("pubdate", DateFormatter.getCurrentFormattedDate());
				}
				if (values.containsKey("updated") == false) {
					values.put("updated", "");
				}
				if (values.containsKey("thumb") == false) {
					values.put("thumb", "");
				}
				if (values.containsKey("has_been_read") == false) {
					values.put("has_been_read", Boolean.valueOf(false));
				}
				// Taken after the defaults, so "updated" is always present here; a non-empty value
				// selects the forced-update path below.
				boolean hasUpdated = !values.get("updated").equals("");

				if (values.containsKey("media_link") == false) {
					values.put("media_link", "");
				}

				if (values.containsKey("guid") == false) {
					values.put("guid", "");
				}

				// A missing or blank last_update is replaced by the value from
				// DateFormatter.getCurrentFormattedDate().
				if(	(values.containsKey("last_update") == false) ||
						(values.get("last_update").equals(""))) {

					Log.w("RSSFeedProvider", "LAST_UPDATE for this entry was blank, setting it with getCurrentFormattedDate()");
					values.put("last_update", DateFormatter.getCurrentFormattedDate());
				}

				Long entryId = null;

				Long channelId = values.getAsLong("channel_id");
				String title = (String) values.get("title");
				String guid = (String) values.get("guid");
				String thumb = (String) values.get("thumb");

				// Matching is tried by guid (and title) first and, if that finds nothing, by title
				// and thumb. pubdate joins the fallback match only when has_date was true.
				Map<String, String> existingEntry = findEntryByGuid(db, channelId.longValue(), guid, title);

				if (existingEntry == null) {
					String pubDate = hasDate.booleanValue() ? (String) values.get("pubdate") : null;
					existingEntry = findEntryByTitle(db, channelId.longValue(), title, pubDate, thumb);
				}

				if (existingEntry == null) {
					try {
						// The thumbnail path contains the new row id, so the row is written first
						// and then updated with _data. For example, row 17 with a thumb gets
						// ".../cache/thumb_17.bmp", and an entry without a thumb gets an empty
						// _data.
						rowId = db.insert("rssfeed_entry", "title", values);

						if (rowId >= 0L) {
							result = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, rowId);

							if( (thumb != null) && !thumb.equals("")) {
								String path = Environment.getExternalStorageDirectory()
										+ "/Android/data/com.mivorio.dev86290.app254660/cache";
								File dir = new File(path);

								if (!dir.exists()) {
									dir.mkdirs();
								}

								File file = new File(dir, "thumb_"+rowId+".bmp");

								String fileName = file.getAbsolutePath();

								values.put("_data", fileName);
							}
							else
								values.put("_data", "");

							db.update("rssfeed_entry", values, "_id=?", new String[]{""+rowId});

							assert (result != null);

							getContext().getContentResolver().notifyChange(result, null);
						} else {
							throw new IllegalStateException("could not insert content values: " + values);
						}

						break;
					}
					catch(Exception e) {
						throw e;
					}
				} else {
					String existingId = existingEntry.get("_id");

					if (existingId != null)
						entryId = Long.parseLong(existingId);
					else
						entryId = null;

					// When the incoming entry has an updated value, the existing row is always
					// rewritten, but observers are notified only if the stored updated value was
					// null or different.
					if ((hasUpdated) && (entryId != null)) {
						String oldUpdated = existingEntry.get("updated");
						String updated = (String) values.get("updated");

						Uri entryUri = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, entryId.longValue());

						db.update("rssfeed_entry", values, "_id=?", new String[]{"" + entryId});

						assert (entryUri != null);

						if (oldUpdated != null)
							oldUpdated.equals(updated);

						if ((oldUpdated == null) || (!oldUpdated.equals(updated))) {
							getContext().getContentResolver().notifyChange(entryUri, null);
						}

						result = entryUri;
						break;
					}

					// Only differences in this first group trigger a notification; differences
					// limited to the second group rewrite the row silently.
					List<String> changedValuesToCheck = Arrays.asList(new String[]{
							"title",
							"pubdate",
							"updated",
							"thumb",
							"media_link"});

					boolean changedValues = hasChangedValues(existingEntry, values, changedValuesToCheck);

					changedValuesToCheck = Arrays.asList(new String[]{
							"description",
							"summary",
							"content",
							"link",
							"author",
							"last_update"});

					if ((changedValues) || (hasChangedValues(existingEntry, values, changedValuesToCheck))) {
						Uri entryUri = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, entryId.longValue());

						db.update("rssfeed_entry", values, "_id=?", new String[]{"" + entryId});

						assert (entryUri != null);

						if (changedValues) {
							getContext().getContentResolver().notifyChange(entryUri, null);
						}

						result = entryUri;
						break;
					}
				}

				// No differences: the existing entry's URI is returned without writing.
				result = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, entryId.longValue());

				break;
			}
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return result;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database itself is opened on the first getReadableDatabase
		// or getWritableDatabase call.
		dbHelper = new FeedDatabaseHelper(getContext());
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ParcelFileDescriptor result = null;

		int type = uriMatcher.match(uri);

		// Only single-entry URIs are accepted. openFileHelper reads the row's _data column through
		// query and opens the file at that path, which is the thumbnail path set by insert.
		if (type != ENTRY_ID) {
			throw new IllegalArgumentException("openFile only supported for entry id");
		}

		try {
			result = openFileHelper(uri, mode);
		} catch (FileNotFoundException e) {

			throw new FileNotFoundException();
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String defaultSortOrder = null;

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		// The id forms filter on path segment 1 and set no projection map. entrieslist/# filters
		// entries by channel_id, and both entry lists default to newest pubdate first.
		switch (uriMatcher.match(uri)) {
			case CHANNELS:
				builder.setTables("rssfeed_channel");
				builder.setProjectionMap(channelProjectionMap);
				defaultSortOrder = null;
				break;
			case CHANNEL_ID:
				builder.setTables("rssfeed_channel");
				builder.appendWhere("_id=" + uri.getPathSegments().get(1));
				defaultSortOrder = null;
				break;
			case ENTRIES:
				builder.setTables("rssfeed_entry");
				builder.setProjectionMap(entryProjectionMap);
				defaultSortOrder = "pubdate DESC";
				break;
			case ENTRY_ID:
				builder.setTables("rssfeed_entry");
				builder.appendWhere("_id=" + uri.getPathSegments().get(1));
				defaultSortOrder = null;
				break;
			case ENTRIES_LIST:
				builder.setTables("rssfeed_entry");
				builder.appendWhere("channel_id=" + uri.getPathSegments().get(1));
				builder.setProjectionMap(entryProjectionMap);
				defaultSortOrder = "pubdate DESC";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// A caller sort order replaces the default; an empty one keeps it.
		if (TextUtils.isEmpty(sortOrder))
			orderBy = defaultSortOrder;
		else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// Registers the cursor for changes on this URI, so the notifyChange calls in insert,
		// update and delete reach its observers.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;

		switch (uriMatcher.match(uri)) {
			case CHANNELS:
				count = db.update("rssfeed_channel", values, selection, selectionArgs);
				break;
			case CHANNEL_ID:
				String channelId = uri.getPathSegments().get(1);
				// Same pattern as delete: the id from the path is combined with any extra
				// selection, and a notification is sent whatever the count.
				count = db.update("rssfeed_channel", values, "_id=" + channelId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			case ENTRIES:
				count = db.update("rssfeed_entry", values, selection, selectionArgs);
				break;
			case ENTRY_ID:
				String entryId = uri.getPathSegments().get(1);
				count = db.update("rssfeed_entry", values, "_id=" + entryId + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}
}
