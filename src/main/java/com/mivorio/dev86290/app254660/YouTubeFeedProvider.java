/*
 * Serves two SQLite tables, channels and entries, through a content provider whose URIs are mapped
 * to integer codes in the static block. Every CRUD method switches on that code to pick the table
 * and, for single-row URIs, adds an _id filter taken from the path. Inserts never create
 * duplicates: a channel is matched on title plus link, and an entry on video id within its
 * channel. A matching entry is rewritten only when compared columns differ, and observers hear
 * about it only for the columns shown in the list. Queries use identity projection maps and
 * register the request URI, so notifyChange from the writing methods makes open cursors reload.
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
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeFeedProvider extends ContentProvider
{
	/**
	 * Identity maps, filled once in the static block; query applies them only to list URIs (codes
	 * 1, 3 and 5), so those reject columns not named here, while single-row URIs accept any
	 * column.
	 */
	private static HashMap<String, String> channelProjectionMap;
	private static HashMap<String, String> entryProjectionMap;
	
	/**
	 * Assigned in onCreate; every query and write goes through it, so it must be set before any
	 * other method runs.
	 */
	private YouTubeFeedDbHelper dbHelper;	
	/**
	 * Codes: 1 all channels, 2 one channel, 7 a channel's icon path, 3 all entries, 4 one entry, 5
	 * all entries of the channel whose id follows.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Returns the _id of the first channel whose title and link both match exactly, or null when
	 * none does; column 0 of the row is read as that id.
	 */
	private static Long findChannelId(SQLiteDatabase db, String title, String link)
	{		
		Cursor cursor = null;		
		Long channelId = null;		
		
		try
		{
			cursor = db.rawQuery("SELECT * FROM youtubefeed_channel WHERE title=? AND link=?", new String[] { title, link });
	
			if (cursor.moveToFirst())
				channelId = cursor.getLong(0);		
		}
		finally
		{
			// The cursor is closed in finally, so it is released even if the query or read throws.
			if (cursor != null)
				cursor.close();
		}
		
		return channelId;
	}
	
	/**
	 * Returns the matching entry row as a column-name to string map, with its id under
	 * BaseColumns._ID, or null when there is no match.
	 */
	private static Map<String, String> findEntryByVideoId(SQLiteDatabase db, long channelId, String videoId)
	{
		Map<String, String> values = null;
		Cursor cursor = null;
		
		// A null or empty video id never matches, so insert always adds a new row for such
		// entries.
		if (videoId == null || videoId.length() <= 0) return null;
		
		try
		{
			List<String> strings = new ArrayList<String>();
			
			strings.add(videoId); 
			strings.add(Long.toString(channelId));
	
			cursor = db.rawQuery("SELECT * FROM youtubefeed_entry WHERE video_id=? AND channel_id=?",
						strings.toArray(new String[strings.size()]));
			
			if (cursor.moveToFirst())
			{
				Long entryId = cursor.getLong(0);		
				values = new HashMap<String, String>();						
	
				values.put(BaseColumns._ID, Long.toString(entryId));
				
				// Every column after the id is copied as a string, so later comparisons are string
				// against whatever type the caller put in ContentValues.
				for (int i = 1; i < cursor.getColumnCount(); i++)				
					values.put(cursor.getColumnName(i), cursor.getString(i));				
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}		
				
		return values;
	}
	
	/**
	 * Reports whether any listed column differs, stopping at the first difference. Both null
	 * counts as equal; only one null counts as a change. Example: old title "A" and new title "B"
	 * returns true without checking the rest.
	 */
	private static boolean hasChanged(Map<String, String> oldValues, ContentValues newValues, List<String> columns)
	{
		boolean hasChanged = false;
		
		for (String col : columns)
		{					
			Object oldVal = oldValues.get(col);
			Object newVal = newValues.get(col);			
			
			if (oldVal != null && newVal != null)
			{
				if (!oldVal.equals(newVal))
				{ 
					hasChanged = true;					
				}
			}
			else if (oldVal != newVal)
				hasChanged = true;
								
			if (hasChanged)				
				break;						
		}
				
		return hasChanged;
	}
	
	static
	{
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "channels", 1);
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "channels/#", 2);
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "channels/#/icon", 7);
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "entries", 3);
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "entries/#", 4);
		sUriMatcher.addURI("com.mivorio.dev86290.app254660.provider.YouTubeFeed", "entrieslist/#", 5);		
	
		// Create and initialize projection map for all columns.
		// This is simply an identity mapping. You could return an
		// aliased column name instead.
		channelProjectionMap = new HashMap<String, String>();
		channelProjectionMap.put("_id", "_id");
		channelProjectionMap.put("title", "title");
		channelProjectionMap.put("last_update", "last_update");
		channelProjectionMap.put("link", "link");
		
		entryProjectionMap = new HashMap<String, String>();
		entryProjectionMap.put("_id", "_id");
		entryProjectionMap.put("channel_id", "channel_id");
		entryProjectionMap.put("title", "title");
		entryProjectionMap.put("video_id", "video_id");
		entryProjectionMap.put("description", "description");
		entryProjectionMap.put("pubdate", "pubdate");
		entryProjectionMap.put("thumb", "thumb");
		entryProjectionMap.put("has_been_read", "has_been_read");
		entryProjectionMap.put("last_update", "last_update");
	}
	
	/**
	 * For codes 2 and 4 the id from the path is ANDed with the caller's where, which is wrapped in
	 * parentheses so an OR inside it cannot widen the match. Example: channels/5 with "title=?"
	 * deletes with "_id=5 AND (title=?)".
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String finalWhere;

		switch (sUriMatcher.match(uri))
		{
			case 1:
				count = db.delete("youtubefeed_channel", where, whereArgs);
				break;
			case 2:
				finalWhere = "_id" + "=" + uri.getPathSegments().get(1);
	
				if (!TextUtils.isEmpty(where))
					finalWhere = finalWhere + " AND (" + where + ")";
	
				count = db.delete("youtubefeed_channel", finalWhere, whereArgs);
				break;
			case 3:
				count = db.delete("youtubefeed_entry", where, whereArgs);
				break;
			case 4:
				finalWhere = "_id" + "=" + uri.getPathSegments().get(1);
	
				if (!TextUtils.isEmpty(where))
					finalWhere = finalWhere + " AND (" + where + ")";
	
				count = db.delete("youtubefeed_entry", finalWhere, whereArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the request URI are notified after any matched delete, even when no row was
		// removed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	@Override
	public String getType(Uri uri)
	{
		String mimeType;

		switch (sUriMatcher.match(uri))
		{
			case 1:
				mimeType = "vnd.android.cursor.dir/vnd.mivorio.youtubefeed.channel";
				break;
			case 2:
				mimeType = "vnd.android.cursor.item/vnd.mivorio.youtubefeed.channel";
				break;
			case 3:
				mimeType = "vnd.android.cursor.dir/vnd.mivorio.youtubefeed.entry";
				break;
			case 4:
				mimeType = "vnd.android.cursor.item/vnd.mivorio.youtubefeed.entry";
				break;
			// Code 5 lists the entries of one channel, so it reports the entry list type, not a
			// channel item type.
			case 5:
				mimeType = "vnd.android.cursor.dir/vnd.mivorio.youtubefeed.entry";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return mimeType;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		ContentValues myValues;
		Uri insertedUri = null;

		// Make note of passed in values. 
		// and make a private copy of the values.
		myValues = (values != null) ? new ContentValues(values) : new ContentValues();

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		switch (sUriMatcher.match(uri))
		{
			case 1: // ChannelsColumns.CONTENT_URI:		

					// Validate the non-null columns			
					if (!myValues.containsKey("title"))
						myValues.put("title", Resources.getSystem().getString(android.R.string.untitled));
					if (!myValues.containsKey("link"))
						myValues.put("link", "");
					if (!myValues.containsKey("last_update"))
						myValues.put("last_update", "");
					
					// Missing title, link and last_update are filled in first, so the lookup uses
					// the same values that would be stored.
					Long channelId = YouTubeFeedProvider.findChannelId(db, 
							(String)myValues.get("title"), (String)myValues.get("link")); 
									
					// If we didn't find the channel, we'll insert a new row.							
					if (channelId == null)
					{
						// "title" is the null-column hack, letting SQLite insert a row even when
						// myValues is empty.
						long rowId = db.insert("youtubefeed_channel", "title", myValues);

						// A negative row id means the insert failed, which is turned into an
						// IllegalStateException.
						if (rowId >= 0)
						{
							insertedUri = ContentUris.withAppendedId(ChannelsColumns.channelsUri, rowId);
							
							assert insertedUri != null;
							this.getContext().getContentResolver().notifyChange(insertedUri, null);
						}
						else
							throw new IllegalStateException("could not insert content values: " + myValues);
					}
					else												
						insertedUri = ContentUris.withAppendedId(ChannelsColumns.channelsUri, channelId);					
					
					break;
			case 3: //EntriesColumns.CONTENT_URI:					
				
				if (!myValues.containsKey("channel_id")) 
					myValues.put("channel_id", 0l);

				if (!myValues.containsKey("title")) 
					myValues.put("title", Resources.getSystem().getString(android.R.string.untitled));

				if (!myValues.containsKey("video_id")) 
					myValues.put("video_id", "");

				if (!myValues.containsKey("description")) 
					myValues.put("description", "");
				
				if (!myValues.containsKey("pubdate")) 
					myValues.put("pubdate", DateFormatter.getCurrentFormattedDate());

				if (!myValues.containsKey("thumb")) 
					myValues.put("thumb", "");
				
				if (!myValues.containsKey("has_been_read")) 
					myValues.put("has_been_read", false);
				
				// A blank last_update counts as missing. Entries need a real timestamp here
				// because YouTubeService deletes a channel's entries whose last_update is older
				// than the start of a refresh.
				if (!myValues.containsKey("last_update") ||
					myValues.get("last_update").equals(""))
				{
					Log.w("YouTubeFeedProvider", "LAST_UPDATE for this entry was blank, setting it with getCurrentFormattedDate()");
					myValues.put("last_update", DateFormatter.getCurrentFormattedDate());				
				}
				
				// Callers must put channel_id as a Long and video_id as a String; other types make
				// these casts throw.
				Long entryChannelId = (Long)myValues.get("channel_id");				
				String videoId = (String)myValues.get("video_id");				

				// The lookup is scoped to the channel, so the same video in two channels is stored
				// as two rows.
				Map<String, String> oldEntry = YouTubeFeedProvider.findEntryByVideoId(db, entryChannelId, videoId);
				
				// If we didn't find the entry, we'll insert a new row.			
				if (oldEntry == null)
				{
					try
					{
						// This could throw an exception
						long rowId = db.insert("youtubefeed_entry", "title", myValues);
	
						if (rowId >= 0) 
						{
							insertedUri = ContentUris.withAppendedId(EntriesColumns.entriesUri, rowId);
							
							db.update("youtubefeed_entry", myValues, BaseColumns._ID + "=?", new String[] { rowId + "" });

							assert insertedUri != null;
							this.getContext().getContentResolver().notifyChange(insertedUri, null);
						}
						else
							throw new IllegalStateException("could not insert content values: " + myValues);
					}
					catch (Exception ex)
					{
					}
				}
				// An entry with this video id already exists, so update it if anything changed
				else
				{
					String id = oldEntry.get(BaseColumns._ID);
					Long entryId = id != null ? Long.parseLong(id) : null;
					
					// Only changes to these columns notify observers
					boolean hasChangedVisibly = 
							YouTubeFeedProvider.hasChanged(oldEntry, myValues, Arrays.asList(
									new String[] { 	"title", "video_id", "pubdate", "thumb" }));
	
					// Visible columns are checked first; description and last_update are checked
					// only when none of them changed. Example: only last_update differs, so the
					// row is rewritten but observers are not notified.
					boolean hasChangedInToto = hasChangedVisibly || YouTubeFeedProvider.hasChanged(oldEntry, myValues, Arrays.asList(
										new String[] { "description", "last_update" }));
	
					if (hasChangedInToto)
					{
						// The entry's URI is returned whether or not the row needed rewriting.
						insertedUri = ContentUris.withAppendedId(EntriesColumns.entriesUri, entryId);
						
						db.update("youtubefeed_entry", myValues, BaseColumns._ID + "=?", new String[] { entryId + "" });
	
						assert insertedUri != null;
						if (hasChangedVisibly)
							this.getContext().getContentResolver().notifyChange(insertedUri, null);
					}
					else
						insertedUri = ContentUris.withAppendedId(EntriesColumns.entriesUri, entryId);
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return insertedUri;
	}
	
	@Override
	public boolean onCreate()
	{
		// Only the helper is created here; the database is opened later by getWritableDatabase or
		// getReadableDatabase.
		dbHelper = new YouTubeFeedDbHelper(this.getContext());
		return true;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Only single-entry URIs are accepted; openFileHelper then resolves the file path from the
		// _data column of that row.
		if (sUriMatcher.match(uri) != 4) 
			throw new IllegalArgumentException("openFile only supported for entry id");
		
		try
		{ 
			return openFileHelper(uri, mode); 
		}
		catch (FileNotFoundException e)
		{
			throw new FileNotFoundException();
		} 
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		
		switch (sUriMatcher.match(uri))
		{
			case 1: // CHANNELS	
				qb.setTables("youtubefeed_channel");
				qb.setProjectionMap(channelProjectionMap);					
				orderBy = null;
				break;
			case 2: // CHANNEL_ID
								
				qb.setTables("youtubefeed_channel");
				// Single-row URIs set no projection map, so any requested column passes through
				// unchecked.
				qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
				orderBy = null;					
				
				break;
			case 3: // ENTRIES
				qb.setTables("youtubefeed_entry");
				qb.setProjectionMap(entryProjectionMap);
				// Entry lists default to newest pubdate first; channel lists use the database's
				// own order.
				orderBy = "pubdate" + " DESC";
				break;
			case 4: // ENTRY_ID
				qb.setTables("youtubefeed_entry");
				qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
				orderBy = null;
				break;				
			case 5: // ENTRIES_ID				
				qb.setTables("youtubefeed_entry");
				qb.appendWhere("channel_id" + "=" + uri.getPathSegments().get(1));	
				qb.setProjectionMap(entryProjectionMap);
				orderBy = "pubdate" + " DESC";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// If no sort order is specified use the default
		String order_by;
		// An empty or null sortOrder falls back to the per-URI default chosen above.
		if (TextUtils.isEmpty(sortOrder))
			order_by = orderBy;
		else
			order_by = sortOrder;

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,	null, order_by);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		String finalWhere;

		switch (sUriMatcher.match(uri))
		{
			case 1:
				count = db.update("youtubefeed_channel", values, where, whereArgs);
				break;
			case 2:
				// Uses the same id-plus-parenthesised-where scheme as delete for single-row URIs.
				finalWhere = "_id" + "=" + uri.getPathSegments().get(1);

				if (!TextUtils.isEmpty(where))
					finalWhere = finalWhere + " AND (" + where + ")";

				count = db.update("youtubefeed_channel", values, finalWhere, whereArgs);
				break;
			case 3:
				count = db.update("youtubefeed_entry", values, where, whereArgs);
				break;
			case 4:
				finalWhere = "_id" + "=" + uri.getPathSegments().get(1);

				if (!TextUtils.isEmpty(where))
					finalWhere = finalWhere + " AND (" + where + ")";

				count = db.update("youtubefeed_entry", values, finalWhere, whereArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notification is sent even when no row matched; code 5 is not accepted here or in delete.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;		
	}	
}
