/*
 * Shows one RSS feed as a pull-to-refresh list by filling in RSSActivityBase's hooks: the feed URL
 * from a string resource, the row layout, the list view, and refresh start and finish calls that
 * drive the pull-to-refresh widget. onCreate inflates the layout and wires the list before
 * super.onCreate runs. Taps open entries and long presses share them, each at the row position
 * shifted by positionOffset. The list's scroll state goes into the instance Bundle and is
 * reapplied once on the next resume.
 */
package com.mivorio.dev86290.app254660;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

public class Rss35484 extends RSSActivityBase implements AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener {

	private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();
	private boolean mMediaSupported = false;
	private boolean mYouTubeFeed = false;
	LinkOpenMode linkMode = LinkOpenMode.SHOW_RSS_CONTENT;
    private PullToRefreshListView refreshList;
    private Parcelable listState = null;
    /**
     * Becomes -1 in onCreate, so tapping row 1 opens entry 0, which steps past the header row of
     * the HeaderViewListAdapter that getEntryAdapter unwraps.
     */
    private int positionOffset = 0;
    /**
     * 0 picks plain rows with a 2-pixel colored divider; 1 picks card rows with no divider.
     */
    private int layoutStyle = 0;

	@Override
	protected final LinkOpenMode getLinkOpenMode() {
		return linkMode;
	}

	@Override
	protected final EntryCursorAdapter createAdapter(final Cursor cursor) {
		return null;
	}

	@Override
	protected final void prepareItemIntent(final Intent intent) {
	}

	@Override
	protected final void setEntryAdapter(final EntryCursorAdapter listAdapter) {
		if (refreshList != null) {
			ListView list = refreshList.getRefreshableView();
			if (list != null) {
				list.setAdapter(listAdapter);
			}
		}
	}

	@Override
	protected final boolean hasMediaSupport() {
		return mMediaSupported;
	}

	@Override
	protected final boolean isYouTubeFeed() {
		return mYouTubeFeed;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss35484_rss_feed_url);
	}

	@Override
	protected final int getItemLayout() {
		// With both flags false and layoutStyle 0, as initialized, this returns rss_entry_row;
		// layoutStyle 1 picks the card variant of either row type.
		return mMediaSupported || mYouTubeFeed ?
				( layoutStyle == 1 ? R.layout.rss_media_entry_row_card : R.layout.rss_media_entry_row ):
				( layoutStyle == 1 ? R.layout.rss_entry_row_card : R.layout.rss_entry_row );
	}

    @Override
	protected final ListView getFeedListView() {
		return refreshList != null ? refreshList.getRefreshableView() : null;
	}

    @Override
	protected final EntryCursorAdapter getEntryAdapter() {
		if (refreshList != null) {
			ListView list = refreshList.getRefreshableView();
			if (list != null) {
				// The ListView wraps the entry adapter in a HeaderViewListAdapter, so it is
				// unwrapped to reach the EntryCursorAdapter.
				return (EntryCursorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			}
		}
		return null;
	}

	@Override
	protected final String getTrackingName() {
		return "RSS";
	}

	@Override
	protected final void onRefreshFinished() {
		if (refreshList != null) {
			refreshList.onRefreshComplete();
		}
	}

	@Override
	protected final void onRefreshStarting() {
		if (refreshList != null) {
			refreshList.setRefreshing();
		}
	}

	@Override
	protected final Class<?> getContentActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent getUpIntent() {
		return ActionBarHelper.createUpIntent(this, Rss35484.class);
	}

	@Override
	protected final boolean isHomeAsUpEnabled() {
		// Whether Home acts as Up is decided by the shared HomeLeadsToDashboard for the "list"
		// screen.
		return homeLeadsToDashboard.isEnabled(this, "list");
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The layout and list listeners are set up before super.onCreate, so refreshList is
		// already in place if the base class calls the list hooks during its own onCreate.
		setContentView( R.layout.rss_list_rss35484 );
		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		positionOffset--;
		if (refreshList != null){
			refreshList.setOnRefreshListener(new Rss35484Callback(this));
			ListView list = null;
			list = refreshList.getRefreshableView();
			if (list != null) {
				list.setFooterDividersEnabled(false);
				if (layoutStyle == 0) {
					list.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
					list.setDividerHeight(2);
				} else if (layoutStyle == 1) {
					list.setDivider(null);
					list.setDividerHeight(0);
				}
				list.setOnItemLongClickListener(this);
				list.setOnItemClickListener(this);
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		openItem(positionOffset + position);
	}
	
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		shareItem(positionOffset + position);
		return true;
	}	

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Kept until onResume, which the framework calls after onRestoreInstanceState, so that it
    	// can be applied to the list.
    	this.listState  = savedInstanceState.getParcelable("listState");
		super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
    	// Applied once and then cleared, so later resumes do not jump back to the saved scroll
    	// position.
    	if (this.listState  != null) {
    		if (this.refreshList != null) {
    			ListView listView = (ListView) this.refreshList.getRefreshableView();
    			listView.onRestoreInstanceState(this.listState);
    		}
    		this.listState = null;
    	}
    	super.onResume();
    }
	
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	if (this.refreshList != null) {
			ListView listView = (ListView) this.refreshList.getRefreshableView();
    		// Captures the current list state; with no list, whatever listState still holds is
    		// saved instead.
    		this.listState = listView.onSaveInstanceState();
    	}
		savedInstanceState.putParcelable("listState", this.listState);
    }		
}
