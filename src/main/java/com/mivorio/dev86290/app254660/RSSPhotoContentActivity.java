/*
 * Shows a photo feed as a pager of RSSPhotoContentFragment pages that share one Volley ImageLoader
 * backed by LruBitmapCache. readExtras takes the wallpaper, download and caption flags from the
 * launching extras, and onPrepareOptionsMenu uses them to prune the menu. Caption visibility is
 * held in mShowCaptions and pushed to fragments when pages scroll or are selected and when the
 * captions item is toggled.
 */
package com.mivorio.dev86290.app254660;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class RSSPhotoContentActivity extends RSSContentActivity {

	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	/**
	 * Wallpaper and download start disabled and text starts enabled until readExtras overwrites
	 * them from the intent extras.
	 */
	private boolean ENABLE_WALLPAPER = false;
	private boolean ENABLE_DOWNLOAD = false;
	private boolean SHOW_TEXT = true;
	/**
	 * Starts true independently of SHOW_TEXT and is flipped only by the captions menu item.
	 */
	boolean mShowCaptions = true;

	@Override
	protected final int getLayoutId() {
		return R.layout.photo_feed_content_pager;
	}

	@Override
	protected final void readExtras(Bundle aExtras) {
		if (aExtras != null) {
			ENABLE_WALLPAPER = aExtras.getBoolean("PHOTO_WALLPAPER", false);
			ENABLE_DOWNLOAD = aExtras.getBoolean("PHOTO_DOWNLOAD", false);
			SHOW_TEXT = aExtras.getBoolean("PHOTO_TEXT", true);
			// Sets the fragments' shared static default, so every page built afterwards starts
			// with this caption setting.
			RSSPhotoContentFragment.showCaptions = SHOW_TEXT;
		}
	}

	@Override
	protected final ViewPager findViewPager() {
		return (VolleyImageViewPager) findViewById(R.id.pager);
	}

	@Override
	protected final ContentPagerAdapter createPagerAdapter() {
		// The queue and loader are built once and reused if the adapter is recreated; bitmaps are
		// cached in the single LruBitmapCache instance.
		if (imageLoader == null) {
			requestQueue = Volley.newRequestQueue(this);
			imageLoader = new ImageLoader(requestQueue, LruBitmapCache.getInstance());
		}
		return new RssPhotoPagerAdapter(this, this, getSupportFragmentManager(),
				cursor, imageLoader);
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			// Stopping the Volley queue halts its dispatchers, so pending image requests stop
			// running once the activity is destroyed.
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {

	}

	@Override
	public final void onPageScrolled(final int position,
			final float positionOffset, final int positionOffsetPixels) {
		RSSPhotoContentFragment contentFragment = (RSSPhotoContentFragment) pagerAdapter
				.getItem(position);
		if (contentFragment != null) {
			contentFragment.setCaptionsVisible(mShowCaptions, false);
		}
		// During a drag the page at position + 1 is partly on screen, so its captions are synced
		// too, without animation; getItem can yield null, hence both checks.
		contentFragment = (RSSPhotoContentFragment) pagerAdapter.getItem(position + 1);
		if (contentFragment != null) {
			contentFragment.setCaptionsVisible(mShowCaptions, false);
		}
	}

	@Override
	public final void onPageSelected(final int position) {
		RSSPhotoContentFragment contentFragment = (RSSPhotoContentFragment) pagerAdapter
				.getItem(position);
		if (contentFragment != null) {
			contentFragment.setCaptionsVisible(mShowCaptions, false);
		}
	}

	@Override
	protected final int getOptionsMenuId() {
		return R.menu.photo_feed_content_options_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int currentItem = -1;
		switch (item.getItemId()) {
		case R.id.captions:
			currentItem = viewPager.getCurrentItem();
			result = true;
			// Flips the shared state, then animates it on every fragment instance the adapter
			// tracks with a non-null position.
			mShowCaptions = !mShowCaptions;
			for (Map.Entry<Object, Integer> current : pagerAdapter.getEntries()) {
				Integer position = current.getValue();
				Object instance = current.getKey();
				if (instance instanceof RSSPhotoContentFragment) {
					RSSPhotoContentFragment fragment = (RSSPhotoContentFragment) instance;
					if (position != null) {
						fragment.setCaptionsVisible(mShowCaptions, true);
					}
				}
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void hideCaptionsOnFragments() {
		for (Map.Entry<Object, Integer> current : pagerAdapter.getEntries()) {
			Integer position = current.getValue();
			Object instance = current.getKey();
			if (instance instanceof RSSPhotoContentFragment) {
				RSSPhotoContentFragment fragment = (RSSPhotoContentFragment) instance;
				if (position != null) {
					fragment.setCaptionsVisible(false, false);
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			if (!ENABLE_WALLPAPER) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
			// DownloadManager exists only from Gingerbread (API 9), so saving is hidden on older
			// devices even when it is enabled.
			if (!ENABLE_DOWNLOAD || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				menu.removeItem(R.id.save_to_gallery);
			}
			if (!SHOW_TEXT) {
				// With text disabled the toggle item is removed and captions are forced off on
				// every tracked fragment.
				menu.removeItem(R.id.captions);
				hideCaptionsOnFragments();
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
