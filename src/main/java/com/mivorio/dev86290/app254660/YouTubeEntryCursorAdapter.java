/*
 * Binds rows of a feed-entry cursor (id, title, description, pubdate and thumb columns) to list
 * item views, loading thumbnails with Picasso and showing publish dates relative to now. newView
 * inflates the row layout and caches its child views in a holder stored as the view's tag, which
 * bindView and onContentChanged read later; bindView also records the row id in that holder. When
 * the cursor content changes, the adapter notes which entry is at the top of the list, lets the
 * base class reload, then scrolls so that entry stays at the top.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.BaseColumns;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Date;

public final class YouTubeEntryCursorAdapter extends CursorAdapter {
	/**
	 * Transparent drawable shared by all instances; the image getter hands it out for every image
	 * found in a title.
	 */
	protected static ColorDrawable placeholderDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
    static Html.ImageGetter imageGetter = new PlaceholderImageGetter();
    
    protected final LayoutInflater inflater;
    
    protected Context context;
    protected int layoutId;
    protected int idColumn;
    protected int titleColumn;
    protected int descriptionColumn;
    protected int dateColumn;
    protected int thumbColumn;
    protected boolean showThumbnails = false;
    protected int titleViewId;
    protected int descriptionViewId;
    protected int dateViewId;
    protected int thumbViewId;
    protected int thumbWidth = 0;
    protected int thumbHeight = 0;
    protected int gravity = android.view.Gravity.CENTER;
    protected ListView listView;
	protected boolean hasHeaderView;
	protected boolean hideDate;
    
    /**
     * Resolves all five column indexes from the first cursor up front; getColumnIndexOrThrow
     * throws IllegalArgumentException if a column is missing, and a null cursor fails here. Later
     * cursors must keep the same column layout, because bindView reuses these indexes.
     */
    public YouTubeEntryCursorAdapter(Context context, Cursor c, ListView listView, int layoutId) {
        // The true flag registers a content observer that calls onContentChanged and makes the
        // base onContentChanged requery the cursor.
        super(context, c, true); 
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        idColumn = c.getColumnIndexOrThrow(BaseColumns._ID);
        titleColumn = c.getColumnIndexOrThrow("title");
        descriptionColumn = c.getColumnIndexOrThrow("description");
        dateColumn = c.getColumnIndexOrThrow("pubdate");
        thumbColumn = c.getColumnIndexOrThrow("thumb");
        titleViewId = R.id.entry_title;
        descriptionViewId = R.id.entry_description;
        dateViewId = R.id.entry_date;
        thumbViewId = R.id.thumbnail;
        showThumbnails = true;
        this.listView = listView;
        hasHeaderView = false;
        hideDate = false;
    }
    
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        if (view == null || cursor == null) return;
        // The holder is set only by newView; a view without one is left unbound.
        EntryViewHolder viewHolder = (EntryViewHolder)view.getTag();
        if (viewHolder == null) return;
        // Recorded so onContentChanged can tell which entry sits at the top of the list.
        viewHolder.rowId = cursor.getInt(idColumn);
        
        if (showThumbnails && viewHolder.thumbView != null) {
        	String thumbUrl = cursor.getString(thumbColumn);
        	if (thumbUrl != null && thumbUrl.equals("")) thumbUrl = null; //No thumbnail: Picasso takes no empty path
            // Loading into the view replaces any earlier Picasso request on this recycled view; a
            // failed download shows the default feed image.
            Picasso.with(viewHolder.thumbView.getContext()).load(thumbUrl).placeholder(null).error(R.drawable.youtube_feed_default).into(viewHolder.thumbView);
        }
        
        if (viewHolder.titleView != null) {
			String entrytitle = cursor.getString(titleColumn);
			if (entrytitle != null) {
				// Titles are parsed as HTML; the image getter turns any img tag into the
				// transparent placeholder instead of a download.
				Spanned sp = Html.fromHtml(entrytitle, imageGetter, null);
				viewHolder.titleView.setText(sp);
			} else {
				viewHolder.titleView.setText("");
			}
		}
		if (viewHolder.descriptionView != null) {
			String entrydescription = cursor.getString(descriptionColumn);
			if (entrydescription != null) {
				String entrytitle = cursor.getString(titleColumn);
				// The description is hidden when it just repeats the title or is empty.
				if (entrydescription.equals(entrytitle) || entrydescription.equals("")) {
					viewHolder.descriptionView.setVisibility(android.view.View.GONE);
				} else {
					entrydescription = entrydescription.replaceAll("^\\s+",""); //Strip leading whitespace
					viewHolder.descriptionView.setText(entrydescription);
					if (viewHolder.descriptionView.getVisibility() != android.view.View.VISIBLE) {
						viewHolder.descriptionView.setVisibility(android.view.View.VISIBLE);
					}
				}
			} else {
				viewHolder.descriptionView.setVisibility(android.view.View.GONE);
			}	
		}
    	if (viewHolder.dateView != null) {
			String pubdate = cursor.getString(dateColumn);
			// A parsed date becomes text relative to now; an empty or unparseable pubdate clears
			// the text but leaves the view's visibility as it was.
			if (pubdate != null && !pubdate.equals("")) {
    			Date date = DateFormatter.parseDate(pubdate);
    			Date dateNow = new Date();
    			if (date != null) {
    				String relDate = DateFormatter.formatRelativeDate(date, dateNow);
    				viewHolder.dateView.setText(relDate);
    				viewHolder.dateView.setVisibility(android.view.View.VISIBLE);
    			} else {
    				viewHolder.dateView.setText("");
    			}
			} else {
				viewHolder.dateView.setText("");
			}
		}
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    	// Inflated without attaching, since the ListView adds the row itself.
    	View view = inflater.inflate(this.layoutId, parent, false);
    	if (view == null) return view;
    	EntryViewHolder viewHolder = new EntryViewHolder();
    	viewHolder.titleView = (TextView)view.findViewById(titleViewId);
    	viewHolder.descriptionView = (TextView)view.findViewById(descriptionViewId);
    	viewHolder.dateView = (TextView)view.findViewById(dateViewId);
    	// With hideDate set, the date view is hidden once here and dropped from the holder, so
    	// bindView skips all date handling.
    	if (hideDate) {
        	if (viewHolder.dateView != null) viewHolder.dateView.setVisibility(android.view.View.GONE);
        	viewHolder.dateView = null;
        }
    	if (showThumbnails) {
    		viewHolder.thumbView = (ImageView)view.findViewById(thumbViewId);
    	} else {
    		viewHolder.thumbView = null;
    	}
    	
    	// A custom size applies only when both thumbWidth and thumbHeight are non-zero; the
    	// optional selector overlay gets the same size so it covers the thumbnail.
    	if (thumbWidth != 0 && thumbHeight != 0 && viewHolder.thumbView != null) {
    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(thumbWidth, thumbHeight, android.view.Gravity.CENTER);
        	viewHolder.thumbView.setLayoutParams(lp);
            final ImageView selector = (ImageView) view.findViewById(R.id.thumbnail_selector);
            if (selector != null) {
            	lp = new FrameLayout.LayoutParams(thumbWidth, thumbHeight, android.view.Gravity.CENTER);
                selector.setLayoutParams(lp);
            }
    	} 	
    	view.setTag(viewHolder);   	
    	return view;
    }
    
    @Override
    protected final void onContentChanged() {
        int topRowId = -1;
        int firstVisiblePosition = 0;
        
        if (listView != null) {
        	firstVisiblePosition = listView.getFirstVisiblePosition();
        	if (hasHeaderView) {
        		// The header takes list position 0, so list positions run one ahead of cursor
        		// positions; a negative result means the header itself is on top and nothing is
        		// tracked.
        		firstVisiblePosition--;
        	}
        	if (firstVisiblePosition >= 0) {
        		View firstView = listView.getChildAt(0);
        		if (firstView != null) {
        			EntryViewHolder holder = (EntryViewHolder) firstView.getTag();
        			if (holder != null) {
        				topRowId = holder.rowId;
        			}
        		}
        	}
        }

        // Runs after the top row is read, because the requery changes what the cursor and the list
        // show.
        super.onContentChanged();
        
        //If we could get the position of the current top row
        //then find it again in the newly loaded content.
        if (topRowId != -1 && listView != null) {
            Cursor c = getCursor();
            if (c != null && !c.isClosed() && c.moveToFirst()) {
            	int position = 0;
            	do {
            		if (c.getInt(idColumn) == topRowId) {
            			// When the row is still at the same index nothing moves; the scan stops at
            			// the first match either way.
            			if (position != firstVisiblePosition) {
            				position = position - firstVisiblePosition + listView.getFirstVisiblePosition();
            				int offset;
            				View firstView = listView.getChildAt(0);
            				if (firstView != null) {
            					offset = firstView.getTop();
            				} else {
            					offset = 0;
            				}
            				listView.setSelectionFromTop(position, offset);
                		}
                		return;
            		}
            		position++;
            	} while (c.moveToNext());
            }
    	}
    }
}
