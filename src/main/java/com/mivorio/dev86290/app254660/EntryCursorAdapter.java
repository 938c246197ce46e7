/*
 * Fills list rows from an entries cursor. newView inflates the row layout and stores its child
 * views in a ViewHolder tag. bindView then shows the title parsed as HTML, a summary, a relative
 * date and, in the thumbnail variant, an image. Thumbnails come from a static soft-reference cache
 * or, on a miss, from a ThumbnailLoadTask kept in the image view's tag. When the data changes,
 * onContentChanged requeries and scrolls so the entry that was at the top stays in place.
 */
package com.mivorio.dev86290.app254660;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class EntryCursorAdapter extends CursorAdapter {

	protected static ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
	/**
	 * Shared by every adapter and keyed by entry URI string; soft references let the garbage
	 * collector drop bitmaps under memory pressure, and loadThumbnail removes cleared entries.
	 */
	protected static final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(15);
	/**
	 * When true, loadThumbnail tries the media_link column before thumb.
	 */
	protected boolean preferMediaLink = false;

	static Html.ImageGetter imageGetter = new EmptyImageGetter();

	protected final LayoutInflater inflater;
	protected Context context;
	protected ListView listView;
	protected int layoutId;
	protected int titleViewId;
	protected int descriptionViewId;
	protected int dateViewId;
	protected int thumbnailViewId;

	protected int titleColumn;
	protected int summaryColumn;
	protected int linkColumn;
	protected int contentColumn;
	protected int pubDateColumn;
	protected int thumbColumn;
	protected int mediaLinkColumn;
	protected int idColumn;

	/**
	 * Set when the list has a header row, so onContentChanged subtracts one from the first visible
	 * position.
	 */
	protected boolean hasHeader;
	protected boolean showThumbnails = false;
	protected boolean hideDate;
	/**
	 * Zero in either dimension leaves thumbnail sizes as the layout sets them.
	 */
	protected int thumbWidth = 0;
	protected int thumbHeight = 0;
	protected int thumbGravity = Gravity.CENTER;

	public EntryCursorAdapter(Context context, Cursor cursor, ListView listView, int layoutId) {
		// The true flag turns on auto-requery, so data changes reach onContentChanged; if any of
		// the eight named columns is missing, getColumnIndexOrThrow throws
		// IllegalArgumentException.
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.idColumn = cursor.getColumnIndexOrThrow(EntryContract._ID);
		this.titleColumn = cursor.getColumnIndexOrThrow("title");
		this.summaryColumn = cursor.getColumnIndexOrThrow("summary");
		this.linkColumn = cursor.getColumnIndexOrThrow("link");
		this.contentColumn = cursor.getColumnIndexOrThrow("content");
		this.pubDateColumn = cursor.getColumnIndexOrThrow("pubdate");
		this.thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		this.mediaLinkColumn = cursor.getColumnIndexOrThrow("media_link");

		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.listView = listView;
		hasHeader = false;
		hideDate = false;
	}

	// Variant that also shows entry thumbnails
	public EntryCursorAdapter(Context context, Cursor cursor, ListView listView, int layoutId, byte thumbnailVariant) {
		// The byte argument only selects this overload; its value is never read.
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.idColumn = cursor.getColumnIndexOrThrow(EntryContract._ID);
		this.titleColumn = cursor.getColumnIndexOrThrow("title");
		this.summaryColumn = cursor.getColumnIndexOrThrow("summary");
		this.linkColumn = cursor.getColumnIndexOrThrow("link");
		this.contentColumn = cursor.getColumnIndexOrThrow("content");
		this.pubDateColumn = cursor.getColumnIndexOrThrow("pubdate");
		this.thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		this.mediaLinkColumn = cursor.getColumnIndexOrThrow("media_link");

		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.thumbnailViewId = R.id.thumbnail;
		showThumbnails = true;
		this.listView = listView;
		hasHeader = false;
		hideDate = false;
	}

	/**
	 * Null bitmaps are ignored; an existing entry under the same key is replaced.
	 */
	static void addBitmapToCache(String key, Bitmap bitmap) {
		if (bitmap != null) {
			bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	public final void setThumbnailSize(int width, int height) {
		this.thumbWidth = width;
		this.thumbHeight = height;
	}

	protected void loadThumbnail(ImageView imageView, Cursor cursor) {
		if (imageView != null && cursor != null) {
			// Clears any load task left on a recycled view before deciding what to show.
			imageView.setTag(null);

			try {
				long entryId = cursor.getInt(idColumn);
				// The cache key is the entry's content URI, e.g. id 42 gives ENTRIES_URI followed
				// by "/42", not the thumbnail URL.
				Uri uri = ContentUris.withAppendedId(EntryContract.ENTRIES_URI, entryId);
				if (uri != null) {
					Bitmap bitmap = null;
					String url = uri.toString();
					SoftReference<Bitmap> bitmapReference = bitmapCache.get(url);
					if (bitmapReference != null) {
						bitmap = bitmapReference.get();
						// The bitmap was collected, so the stale reference is dropped and the
						// image is loaded again.
						if (bitmap == null) {
							bitmapCache.remove(url);
						}
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
						imageView.setTag(null);
					} else {
						String thumbnailUrl = null;
						if (preferMediaLink) {
							thumbnailUrl = cursor.getString(mediaLinkColumn);
							// A null or empty media link falls back to the thumb column.
							if (thumbnailUrl == null || thumbnailUrl.equals("")) {
								thumbnailUrl = cursor.getString(thumbColumn);
							}
						} else {
							thumbnailUrl = cursor.getString(thumbColumn);
						}
						if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
							// Blanks the image and tags the view with its task before starting it;
							// the task gets the entry URI.
							imageView.setImageBitmap(null);
							ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, imageView);
							imageView.setTag(loadTask);
							loadTask.execute(uri);
						} else {
							// With no usable URL the default feed icon is shown.
							imageView.setImageResource(R.drawable.rss_feed_default);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (view != null && cursor != null) {
			// Views without a ViewHolder tag are left unchanged.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				// Stored so onContentChanged can tell which entry the top row shows.
				holder.entryId = cursor.getInt(idColumn);
				if (showThumbnails && holder.thumbnailView != null) {
					loadThumbnail(holder.thumbnailView, cursor); 
				}
				if (holder.titleView != null) {
					String title = cursor.getString(titleColumn);
					if (title != null) {
						holder.titleView.setText(Html.fromHtml(title, imageGetter, null));
					} else {
						holder.titleView.setText("");
					}
				}
				if (holder.descriptionView != null) {
					String summary = cursor.getString(summaryColumn);
					if (summary != null) {
						String title = cursor.getString(titleColumn);
						// The summary is hidden when it is empty or repeats the title exactly.
						if (summary.equals(title) || summary.equals("")) {
							holder.descriptionView.setVisibility(View.GONE);
						} else {
							// Strip leading whitespace
							holder.descriptionView.setText(summary.replaceAll("^\\s+", ""));
							if (holder.descriptionView.getVisibility() != View.VISIBLE) {
								holder.descriptionView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						holder.descriptionView.setVisibility(View.GONE);
					}
				}
				if (holder.dateView != null) {
					String pubdate = cursor.getString(pubDateColumn);
					if (pubdate != null && !pubdate.equals("")) {
						Date date = DateFormatter.parseDate(pubdate);
						Date currentDate = new Date();
						// A date that fails to parse clears the text but leaves the view's
						// visibility as it was.
						if (date != null) {
							holder.dateView.setText(DateFormatter.formatRelativeDate(date, currentDate));
							holder.dateView.setVisibility(View.VISIBLE);
						} else {
							holder.dateView.setText("");
						}
					} else {
						holder.dateView.setText("");
					}
				}
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(layoutId, parent, false);
		if (view != null) {
			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView)view.findViewById(titleViewId);
			holder.descriptionView = (TextView)view.findViewById(descriptionViewId);
			holder.dateView = (TextView)view.findViewById(dateViewId);

			// Hides the date view and drops it from the holder, so bindView never fills it.
			if (hideDate) {
				if (holder.dateView != null) {
					holder.dateView.setVisibility(View.GONE);
				}
				holder.dateView = null;
			}
			if (showThumbnails) {
				holder.thumbnailView = (ImageView)view.findViewById(thumbnailViewId);
			} else {
				holder.thumbnailView = null;
			}
			
			// Only when both sizes are non-zero, the thumbnail and its optional selector get
			// centred FrameLayout params of that size.
			if (thumbWidth != 0 && thumbHeight != 0) {
				if (holder.thumbnailView != null) {
					holder.thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
					ImageView selector = ((ImageView)view.findViewById(R.id.thumbnail_selector));
					if (selector != null) {
						selector.setLayoutParams(new FrameLayout.LayoutParams(thumbWidth, thumbHeight, Gravity.CENTER));
					}
				}
			}
			view.setTag(holder);
		}
		return view;
	}

	@Override
	protected void onContentChanged() {
		// -1 means there is no entry to keep in place.
		int oldId = -1;
		int row = 0;
		if (listView != null) {
			// row becomes the adapter position of the top child, not counting a header; a negative
			// row means the header is on top and nothing is restored.
			row = listView.getFirstVisiblePosition();
			if (hasHeader) {
				--row;
			}
			if (row >= 0) {
				View view = listView.getChildAt(0);
				if (view != null) {
					ViewHolder holder = (ViewHolder)view.getTag();
					if (holder != null) {
						oldId = holder.entryId;
					}
				}
			}
		}
		super.onContentChanged();
		if (oldId != -1) {
			if (listView != null) {
				Cursor cursor = getCursor();
				if (cursor != null && !cursor.isClosed()) {
					if (cursor.moveToFirst()) {
						int i;
						// i ends as the new index of the old top entry; if that entry is gone the
						// method returns without scrolling.
						for (i = 0; ; ++i) {
							int id = cursor.getInt(idColumn);
							if (id == oldId) {
								break;
							}
							if (!cursor.moveToNext()) {
								return;
							}
						}
						if (i != row) {
							// Example: first visible position 5 with a header gives row 4; if the
							// entry now sits at index 7, newPos is 7 - 4 + 5 = 8, its list
							// position after the header.
							int newPos = i - row + listView.getFirstVisiblePosition();
							View view = listView.getChildAt(0);
							// Keeps the top child's pixel offset so the entry stays where it was
							// on screen.
							int top = 0;
							if (view != null) {
								top = view.getTop();
							}
							listView.setSelectionFromTop(newPos, top);
						}
					}
				}
			}
		}
	}
}
