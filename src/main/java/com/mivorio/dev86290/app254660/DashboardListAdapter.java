/*
 * Supplies dashboard rows to a list, taking titles and subtitles from string array resources and
 * thumbnails from an IconLoader. getView reuses recycled rows through a DashboardViewHolder kept
 * in the row's tag, fills in the text, and either shows a cached thumbnail at once or queues an
 * icon request and makes sure the loader thread is running. Rows are indexed by position in the
 * titles and subtitles arrays alike. release frees the typed array and the loader's icons, and
 * refreshResources reloads icons against new Resources.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DashboardListAdapter extends BaseAdapter {
	private final Context context;
	protected final LayoutInflater inflater;
	
	private String[] subtitles;
	private String[] titles;
	private TypedArray typedArray;
	private IconLoader thumbnailLoader = null;
	private int defaultColor;
	private Bitmap placeholder = null;
	
	protected int rowLayoutRes;
	protected int titleViewId;
	protected int subtitleViewId;
	protected int thumbnailViewId;
	
	private final boolean showSubtitle;
	
	/**
	 * Call once the adapter is no longer shown; afterwards the loader's icons are recycled.
	 */
	public final void release() {
		if (this.typedArray != null) {
			this.typedArray.recycle();
		}
		if (this.thumbnailLoader != null) {
			this.thumbnailLoader.recycleIcons();
		}
	}
		
	/**
	 * Does nothing when the context, the loader or its Resources is null.
	 */
	public final void refreshResources(Context context) {
		if (context != null && this.thumbnailLoader != null) {
			Resources resources = context.getResources();
			if (resources != null) {
				this.thumbnailLoader.reloadIcons(resources);
			}
		}
	}
	
	/**
	 * The row count follows titles, so subtitles needs at least as many entries, because getView
	 * indexes both by the same position.
	 */
	public int getCount() {
		return titles.length;
	}

	/**
	 * Rows have no backing item objects; callers work with the position, which is also the id.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Ids are plain positions, so they stay stable only while the resource arrays are unchanged.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View result = convertView;
		// Inflation and the findViewById lookups happen only for new rows; recycled rows reuse the
		// holder stored in their tag.
		if (result == null) {
			result = inflater.inflate(this.rowLayoutRes, parent, false);
			if (result != null) {
				DashboardViewHolder holder = new DashboardViewHolder();
				holder.titleView = (TextView)result.findViewById(this.titleViewId);
				holder.subtitleView = (TextView)result.findViewById(this.subtitleViewId);
				holder.thumbnailView = (ImageView)result.findViewById(this.thumbnailViewId);
				result.setTag(holder);
			}
		}

		if (result != null) {
			DashboardViewHolder holder = (DashboardViewHolder) result.getTag();
			if (holder != null) {
				if (holder.thumbnailView != null) {
					SoftImageDrawableTarget target = new SoftImageDrawableTarget(holder.thumbnailView, position);
					// The position tag marks this view as waiting for an icon; it is cleared below
					// when a cached drawable is shown directly.
					holder.thumbnailView.setTag(Integer.valueOf(position));
					IconLoader loader = this.thumbnailLoader;
					Drawable thumbnail = null;
					if (loader.cache.contains(position)) {
						thumbnail = loader.cache.get(position);
					}
					if (thumbnail == null) {
						// not cached yet: queue a request and make sure the loader thread runs
						IconRequest request = new IconRequest(loader);
						request.iconIndex = position;
						request.target = target;
						loader.requestQueue.add(request);
						// A Thread can be started only once, so a NEW thread is started, a
						// TERMINATED one is replaced by a fresh Thread on the same task, and a
						// running one is left alone to pick up the queued request.
						if (loader.loaderThread.getState() == Thread.State.NEW) {
							loader.loaderThread.start();
						} else if (loader.loaderThread.getState() == Thread.State.TERMINATED) {
							loader.loaderThread = new Thread(loader.loaderTask);
							loader.loaderThread.start();
						}
					}
					if (thumbnail != null) {
						holder.thumbnailView.setImageDrawable(thumbnail);
						holder.thumbnailView.setTag(null);
					} else {
						// Clears the image so a recycled row does not keep showing the previous
						// row's thumbnail while the icon loads.
						holder.thumbnailView.setImageBitmap(null);
					}
				}

				if (holder.subtitleView != null) {
					String subtitle = subtitles[position];
					holder.subtitleView.setText(subtitle);
					// The text is always set, but the view is hidden when subtitles are switched
					// off or the subtitle is an empty string.
					if (showSubtitle && (subtitle.equals("") == false)) {
						holder.subtitleView.setVisibility(View.VISIBLE);
					} else {
						holder.subtitleView.setVisibility(View.GONE);
					}
				}
				if (holder.titleView != null) {
					holder.titleView.setText(titles[position]);
				}
			}
		}
		return result;
	}
	
	public DashboardListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.rowLayoutRes = R.layout.mivorio_dashboard_list_row;
		this.thumbnailViewId = R.id.dashboard_thumbnail;
		this.titleViewId = R.id.dashboard_title;
		this.subtitleViewId = R.id.dashboard_subtitle;
		showSubtitle = true;
		Resources resources = context.getResources();
		// The defaultColor fallback is the same hard-coded ARGB constant whether resources are
		// missing or the colour resource is not found.
		if (resources != null) {
			
			this.titles = resources.getStringArray(R.array.activity_000_titles);
			this.subtitles = resources.getStringArray(R.array.activity_000_subtitles);
			this.thumbnailLoader = new IconLoader(new PicassoDrawableCache(context), context);
			try {
				// getColor throws NotFoundException when the resource is missing, which falls
				// through to the fallback colour.
				this.defaultColor = resources.getColor(R.color.secondary_color);
			} catch (Resources.NotFoundException e) {
				this.defaultColor = 0xFF0084C1;
			}
		} else {
			this.defaultColor = 0xFF0084C1;
		}

	}
}
