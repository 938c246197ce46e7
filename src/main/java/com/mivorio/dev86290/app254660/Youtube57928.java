/*
 * Lists the entries of one configured feed in a pull-to-refresh list. It supplies its base
 * activity with the list view, adapter, row layout, feed URL and refresh callbacks. A tap opens
 * the video in an app that handles vnd.youtube URIs, or in a browser if none does. A long press
 * shares the video's web link. The list's scroll state is carried through the instance-state
 * bundle and reapplied on resume.
 */
package com.mivorio.dev86290.app254660;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;

import java.util.List;

public class Youtube57928 extends YouTubeActivityBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{	
	private static HomeLeadsToDashboard homeLeadsToDashboard = new HomeLeadsToDashboard();
	private PullToRefreshListView refreshList;		
	
	/**
	 * Holds the scroll state read in onRestoreInstanceState until onResume can apply it to the
	 * list.
	 */
	private Parcelable listState = null; 
	/**
	 * Set to -1 in onCreate to turn list positions into cursor rows. Position 1 maps to row 0;
	 * lower positions become negative and are ignored.
	 */
	private int positionOffset = 0;
	// 0 = list rows, 1 = cards
	private int layoutStyle = 0;
	
	@Override
	protected final void setListAdapter(YouTubeEntryCursorAdapter adapter)
	{	
		
		if (refreshList != null)
		{
			ListView list = refreshList.getRefreshableView();
					
			if (list != null)
				list.setAdapter(adapter);
		}
	}
	
	@Override
	protected final int getItemLayout()
	{
		return layoutStyle == 1 ? 
					R.layout.youtube_media_entry_row_card : R.layout.youtube_media_entry_row;
	}
	
	@Override
	protected final ListView getListView()
	{
		return refreshList != null ? refreshList.getRefreshableView() : null;
	}
	
	@Override
	protected final YouTubeEntryCursorAdapter getAdapter()
	{
		YouTubeEntryCursorAdapter ecAdapter = null;
		
		if (refreshList != null)
		{		
			ListView list = refreshList.getRefreshableView();
					
			if (list != null)			
			{
				// Assumes the list wraps its adapter in a HeaderViewListAdapter and returns the
				// adapter inside it.
				HeaderViewListAdapter hvlAdapter = (HeaderViewListAdapter)list.getAdapter();
				
				ecAdapter = (YouTubeEntryCursorAdapter)hvlAdapter.getWrappedAdapter();
			}
		}		
		
		return ecAdapter;
	}
	
	@Override
	protected final String getPageName()
	{
		return "YouTube";
	}
	
	@Override
	protected final String getFeedUrl()
	{
		return getString(R.string.Youtube57928_youtube_feed_url);
	}

	@Override
	protected final void onFeedLoadEnd()
	{					
		if (refreshList != null)			
			refreshList.onRefreshComplete();
	}
	
	@Override
	protected final void onRefreshStarting()
	{
		if (refreshList != null)
			refreshList.setRefreshing();	
	}

	ContentState contentState = ContentState.SHOW_YOUTUBE_CONTENT;
	
	@Override
	protected final boolean useHomeButton()
	{
		return homeLeadsToDashboard.isEnabled(this, "list");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// refreshList is assigned before super.onCreate, so the overridden getters already return
		// the view if the base class calls them from there.
		setContentView(R.layout.youtube_list_youtube57928);
		
		refreshList = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		
		// A new instance starts at 0, so this leaves the offset at -1.
		positionOffset--;
		
		if (refreshList != null)
		{
			refreshList.setOnRefreshListener(new YouTubeFeedCallback(this));		
			
			ListView list = refreshList.getRefreshableView();			
			
			if (list != null)
			{
				list.setFooterDividersEnabled(false);
				
				// Row style 0 gets a 2-pixel coloured divider; card style 1 has none.
				if (layoutStyle == 0)
				{
					Drawable divider = new ColorDrawable(getResources().getColor(R.color.list_divider_color));
					
			        list.setDivider(divider);  
			        list.setDividerHeight(2);
				}
				else if (layoutStyle == 1)
				{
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
	public boolean onCreateOptionsMenu(Menu menu)
	{
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		
		inflater.inflate(R.menu.youtube_list_options_menu, menu);
	
		return super.onCreateOptionsMenu(menu);
	}
		
	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id)
	{
		        		
		position += positionOffset;
		
		///
		/// Launch the player activity for the specified site cursor position
		///
		if (position >= 0)
		{											
			final Cursor siteCursor = this.siteCursor;
			// siteCursor belongs to the base activity; the adjusted position selects the tapped
			// entry's row.
			siteCursor.moveToPosition(position);
							
			final String videoId = siteCursor.getString(siteCursor.getColumnIndexOrThrow("video_id"));
			
			String htmlUri = "";
			
			// Without a video id the web link stays empty and no intent is built, so the tap does
			// nothing.
			if (videoId != null && !videoId.equals(""))
				htmlUri += "http://www.youtube.com/watch?v=" + videoId;

			Intent intent = null;
			
			if (videoId != null && !videoId.equals(""))
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
				intent.putExtra("VIDEO_ID", videoId);
				
				// Verify it resolves
				PackageManager packageManager = getPackageManager();
				// If no activity resolves the vnd.youtube intent, it is replaced with a browser
				// intent for the watch page.
				List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				boolean isIntentSafe = activities.size() > 0;

				// Not installed, then open browser
				if (!isIntentSafe)
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUri));
			}			
			else if (htmlUri != null && !htmlUri.equals(""))
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUri));
			
			if (intent != null)
			{
				try
				{					
					startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{
					// Fall back to the web page
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUri)));
					}
		    		catch (Exception ex2) {}	    					
				}
			}
		}
	}	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, int position, long id)
	{
		// Uses the same position-to-row mapping as onItemClick.
		position += positionOffset;
		
		if (position >= 0)
		{		
			final Cursor siteCursor = this.siteCursor;			
			
			siteCursor.moveToPosition(position);

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");

			final String videoId = siteCursor.getString(siteCursor.getColumnIndexOrThrow("video_id"));
			
			String webUri = "http://www.youtube.com/watch?v=" + videoId;
			
			// webUri always holds the watch link, so the shared text is that link followed by ":
			// ".
			if (!webUri.equals(""))
				webUri += ": ";
			
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, webUri);
	        
			startActivity(Intent.createChooser(intent, getString(R.string.share_using)));			
		}
		
		// Returning true consumes the long press, so a normal click is not also delivered.
		return true;		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		listState = state.getParcelable("listState");
				
		super.onRestoreInstanceState(state);
	}
	
	@Override
	protected void onResume()
	{			
		// Applied here because the list exists by now; the state is then cleared so later resumes
		// keep the current scroll position.
		if (listState != null)
		{		
			if (refreshList != null)
				refreshList.getRefreshableView().onRestoreInstanceState(listState);
			
			listState = null;
		}
				
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle state)
	{		
		super.onSaveInstanceState(state);
		
		if (refreshList != null)
		{
			ListView view = refreshList.getRefreshableView();
			
			// The list's current scroll state replaces any pending one before it is stored in the
			// bundle.
			listState = view.onSaveInstanceState();
		}
		
		//Put the Listview State to Bundle
		state.putParcelable("listState", listState);

		Parcelable displayedState = listState;
	}
}
