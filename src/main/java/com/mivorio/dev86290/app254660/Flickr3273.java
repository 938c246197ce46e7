/*
 * Shows a photo RSS feed as a four-column grid of thumbnails, filling in the hooks that
 * RSSActivityBase calls: feed URL, item layout, content activity, adapter and link mode. The
 * adapter gets a Volley ImageLoader that is built on the first adapter creation and set on
 * ThumbnailCursorAdapter through a static setter. The grid is set up before super.onCreate runs,
 * and an adapter is attached to it only once laidOut is true. Tapping an item opens it and a long
 * press shares it.
 */
package com.mivorio.dev86290.app254660;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public class Flickr3273 extends RSSActivityBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @Override
    protected final LinkOpenMode getLinkOpenMode() {
        return LinkOpenMode.SHOW_RSS_CONTENT;
    }

    @Override
    protected final Class<?> getContentActivityClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        return ActionBarHelper.createUpIntent(this, Flickr3273.class);
    }

    @Override
    final protected EntryCursorAdapter createAdapter(Cursor c) {
        ThumbnailCursorAdapter result = null;

        // The queue and loader are built once per activity and reused by every later adapter;
        // onDestroy stops the queue.
        if (imageLoader == null) {
            queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            imageLoader = new com.android.volley.toolbox.ImageLoader(queue, LruBitmapCache.getInstance());
        }

        result = new ThumbnailCursorAdapter(this, c, getItemLayout());
        // The setter is static, so the loader is set on the adapter class as a whole, not on this
        // one adapter.
        ThumbnailCursorAdapter.setImageLoader(imageLoader);
        return result;
    }

    @Override
    final protected void prepareItemIntent(Intent intent) {
        // Turns on the wallpaper, download and text options for the photo content activity; a null
        // intent is ignored.
        if (intent != null) {
            intent.putExtra("PHOTO_WALLPAPER", true);
            intent.putExtra("PHOTO_DOWNLOAD", true);
            intent.putExtra("PHOTO_TEXT", true);
        }
    }

    @Override
    final protected void setEntryAdapter(EntryCursorAdapter adapter) {
        mAdapter = adapter;
        // The adapter is always kept in mAdapter, but it is bound to the grid only when one exists
        // and laidOut is true; otherwise it is held until later.
        if (gridView != null) {
            if (laidOut) {
                gridView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    final protected boolean hasMediaSupport() {
        return true;
    }

    @Override
    protected final boolean isYouTubeFeed() {
        return youTubeFeed;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Flickr3273_rss_feed_url);
    }

    @Override
    protected final int getItemLayout() {
        int result;

        // textMode is false, so the plain photo_feed_entry layout is used.
        if(textMode) {
            result = R.layout.photo_feed_entry_text;
        }
        else {
            result = R.layout.photo_feed_entry;
        }

        return result;
    }

    @Override
    protected final String getTrackingName() {
        return "RSS Photo Feed";
    }

    @Override
    protected final boolean isHomeAsUpEnabled()
    {
        return homeLeadsToDashboard.isEnabled(this, "list");
    }

    private GridView gridView = null;
    boolean laidOut = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate, so the grid and its listeners already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.photo_feed_grid);

        // Reset so that no adapter is bound to the grid until laidOut is set again.
        laidOut = false;
        gridView = (GridView) findViewById(R.id.gridview);

        if (gridView != null) {
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
            // numColumns is the constant 4.
            gridView.setNumColumns(numColumns);
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onRefreshFinished() {

    }

    @Override
    protected final void onRefreshStarting() {

    }

    @Override
    protected final EntryCursorAdapter getEntryAdapter() {
        return mAdapter;
    }

    @Override
    protected final ListView getFeedListView() {
        // Returns null because entries are shown in the GridView, not a ListView.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        shareItem(position);
        // Returning true consumes the long press, so no tap is delivered after it.
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stops the image request queue if one was ever created; it stays null when no adapter
            // was built.
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    final private boolean showTitles = true;
    final private boolean showDate = true;
    final private boolean showImage = true;
    /**
     * The grid column count used in onCreate.
     */
    final private int numColumns = 4;
    private boolean refreshing = true;
    private com.android.volley.toolbox.ImageLoader imageLoader = null;
    private com.android.volley.RequestQueue queue = null;
    private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();
    private boolean youTubeFeed = false;
    private int itemWidth = 0;
    private int itemHeight = 0;
    int gridWidth = 0;
    int gridHeight = 0;

    /**
     * The current adapter, kept here so it can be bound to the grid later and returned by
     * getEntryAdapter.
     */
    EntryCursorAdapter mAdapter = null;
    private boolean textMode = false;
}
