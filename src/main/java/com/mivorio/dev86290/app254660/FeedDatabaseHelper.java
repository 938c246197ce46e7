/*
 * Manages the feed database at version 4, with a channel table and an entry table. The constructor
 * opens the database for writing, which creates or upgrades the tables first, and then trims each
 * channel's entries. Upgrades from versions 1 to 3 add the missing columns in order. An old
 * version outside 1 to 4 drops both tables, empties the external cache directory and creates them
 * again.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class FeedDatabaseHelper extends SQLiteOpenHelper {

	FeedDatabaseHelper(Context context) {
		super(context, "rssfeed.db", null, 4);
		// Trimming runs on every construction, on the calling thread.
		trimOldEntries();
	}

	private static void clearCache() {
		// Deletes only the direct entries of the directory, and a non-empty subdirectory's delete
		// fails.
		File cacheDirectory = new File(Environment.getExternalStorageDirectory() +
				"/Android/data/com.mivorio.dev86290.app254660/cache");
		boolean isDirectory = cacheDirectory.isDirectory();
		if (isDirectory) {
			String[] files = cacheDirectory.list();
			for (int i = 0; i < files.length; ++i) {
				File file = new File(cacheDirectory, files[i]);
				file.delete();
			}
		}
	}

	private void trimOldEntries() {
		// Opening for writing runs onCreate on a fresh install, so both tables exist before the
		// SELECT.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor channels = null;
		Cursor entries = null;
		channels = db.rawQuery("SELECT * FROM rssfeed_channel", null);
		if (channels != null && channels.moveToFirst()) {
			do {
				// Column 0 is _id, the first column of the channel table.
				long channelId = channels.getLong(0);
				SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId);
				long count = statement.simpleQueryForLong();
				statement.close();
				// Only channels above 200 entries are trimmed, and then down to the newest 100 by
				// pubdate, so 250 entries lose 150 and 180 lose none; LIMIT -1 OFFSET 100 selects
				// every row after the first 100, and pubdate is TEXT, so rows are ordered as
				// strings.
				if (count > 200) {
					entries = db.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" +
							channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
					if (entries.moveToFirst()) {
						do {
							// Files named in _data are deleted while their rows still exist, since
							// the path is gone once the row is deleted.
							int dataIndex = entries.getColumnIndex("_data");
							if (dataIndex != -1) {
								String path = entries.getString(dataIndex);
								File file = new File(path);
								if (file.exists()) {
									file.delete();
								}
							}
						} while (entries.moveToNext());
					}
					entries.close();
					db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" +
							channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
				}
			} while (channels.moveToNext());
		}
		if (channels != null) {
			channels.close();
		}
		if (entries != null) {
			entries.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,guid TEXT,last_update TEXT,_data TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		assert(newVersion == 4);
		if (newVersion == 4 && oldVersion > 0 && oldVersion <= 4) {
			// Cases fall through, so every step from the old version up runs; from version 2 both
			// the guid and last_update columns are added.
			switch (oldVersion) {
			case 1:
				try {
					// A failing ALTER, such as one for a column that already exists, is ignored.
					db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
				} catch (SQLException e) {
				}
			case 2:
				try {
					db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN guid TEXT");
				} catch (SQLException e) {
				}
			case 3:
				try {
					db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN last_update TEXT");
				} catch (SQLException e) {
				}
				break;
			}
		} else {
			db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
			clearCache();
			onCreate(db);
		}
	}
}
