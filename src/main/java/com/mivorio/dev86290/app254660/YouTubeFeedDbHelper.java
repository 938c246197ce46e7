/*
 * Opens the SQLite store of feed channels and their entries, creating both tables on first open,
 * and trims each channel's entries every time the helper is constructed. Trimming first drops the
 * cached thumbnails of the rows to be removed, then deletes those rows. An upgrade other than
 * version 1 to 1 drops everything, empties the Picasso cache and rebuilds the tables.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

final class YouTubeFeedDbHelper extends SQLiteOpenHelper {

    Context context;
    
    YouTubeFeedDbHelper(Context context) {
        super(context, "youtubefeed.db", null, 1); 
        	// Runs before the context field is set, so trimming uses the context argument
        	// directly.
        	trimOldEntries(context);
        	this.context = context;
    }
    
    private void trimOldEntries(Context context) {
    	Cursor cursor = null;
    	Cursor delcursor = null;
    	// Opening the writable database runs onCreate on first use, so both tables exist before
    	// the channel query.
    	SQLiteDatabase db = getWritableDatabase();
    	String sqlQuery;
    	cursor = db.rawQuery("SELECT * FROM youtubefeed_channel", null);
        if (cursor!=null) {
        	if (cursor.moveToFirst()) {
        		do {
    				//Get the channel id
           			long id = cursor.getLong(0);
           			sqlQuery = "SELECT COUNT(*) FROM youtubefeed_entry WHERE channel_id=" + id;
           			SQLiteStatement countquery = db.compileStatement(sqlQuery);
           			long count = countquery.simpleQueryForLong();
           			countquery.close();
           			// Trimming starts only above 200 entries and then keeps the newest 100 by
           			// pubdate: a channel with 250 entries loses 150, one with 180 keeps all. In
           			// SQLite, LIMIT -1 means no limit, so OFFSET 100 selects every row after the
           			// newest 100.
           			if(count > 200) {
           				//First collect the thumbnails of the entries beyond the newest 100
           				sqlQuery = "SELECT * FROM youtubefeed_entry WHERE " + BaseColumns._ID + " in( SELECT " + BaseColumns._ID + " FROM youtubefeed_entry" +
           							" WHERE channel_id=" + id +  " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)" ;
           				delcursor = db.rawQuery(sqlQuery, null);
           				if (delcursor.moveToFirst()) {
           					do {
           						int i = delcursor.getColumnIndex("thumb");
								if (i != -1) {
							// Removes each outgoing thumbnail URL from Picasso's memory cache
							// before its row is deleted.
							Picasso.with(context).invalidate(delcursor.getString(i));
   								}
           					} while (delcursor.moveToNext());
                        }
           				delcursor.close();
           				delcursor = null;
           				//Now delete those entries
           				sqlQuery = "DELETE FROM youtubefeed_entry WHERE " + BaseColumns._ID + " in( SELECT " + BaseColumns._ID + " FROM youtubefeed_entry" +
                        			" WHERE channel_id=" + id +  " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)" ;
           				// Uses the same subquery as the select above, so the deleted rows match
           				// those whose thumbnails were just dropped.
           				db.execSQL(sqlQuery);
           			}
        		} while(cursor.moveToNext());        		
        	}
        }
        if (cursor!=null)
        {
	      cursor.close();
	      cursor=null;
        }
        if (delcursor!=null)
        {
        	delcursor.close();
        	delcursor=null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    	String sql;
    	
    	// Channel title and link are each unique; entries refer to a channel only through
    	// channel_id, and pubdate is text, so ordering by it follows the stored date format.
    	sql = "CREATE TABLE youtubefeed_channel (" +
    			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    			"title TEXT UNIQUE," +
    			"link TEXT UNIQUE," +
    			"last_update TEXT" + 
    			");";
        db.execSQL(sql);
        
        sql = "CREATE TABLE youtubefeed_entry (" +
    			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    			"channel_id INTEGER," +
    			"title TEXT," +
    			"video_id TEXT," +
    			"description TEXT," +
    			"pubdate TEXT," +
    			"thumb TEXT," +
    			"has_been_read boolean," +
    			"last_update TEXT" + 
    			");";
        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	assert newVersion == 1;
    	// Anything other than an upgrade from version 1 to 1 discards all channels and entries and
    	// recreates the tables.
    	if (newVersion != 1 || (oldVersion <= 0 || oldVersion > 1)) {
    		//This code will erase the entire feeds in case we need to drop the database
    		Log.w("YouTubeFeedProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + "which will destroy all old data");
		              
    		db.execSQL("DROP TABLE IF EXISTS youtubefeed_channel");
    		db.execSQL("DROP TABLE IF EXISTS youtubefeed_entry");
        
    		// Cached thumbnails are cleared too, since no remaining row refers to them.
    		PicassoTools.clearCache(Picasso.with(context));
            onCreate(db);
    	}
    }
}
