/*
 * Shows one photo entry in a pager page. newInstance packs the entry into the arguments Bundle and
 * stores the shared ImageLoader statically, onCreate unpacks the arguments, onCreateView fills the
 * title and caption views, and onActivityCreated starts the image request through
 * PhotoLoadListener. The static showLoading and showError switch a page between its progress,
 * photo and error views. Menu actions save the image through DownloadManager or set it as
 * wallpaper. Caption visibility is a static flag shared by all instances.
 */
package com.mivorio.dev86290.app254660;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class RSSPhotoContentFragment extends SherlockFragment implements
		View.OnClickListener, WallpaperCallback {

	/**
	 * setCaptionsVisible writes this flag and onCreateView and onActivityCreated read it, so
	 * toggling captions on one page changes the starting state of pages built later.
	 */
	public static boolean showCaptions = true;

	/* Access Imageloader to post return image */
	private static ImageLoader imageLoader = null;

	/* Post Items */
	private String title = "";
	/**
	 * onCreate turns missing arguments into empty strings, so these fields never hold null.
	 */
	private String mediaUrl = "";
	private String link = "";
	private String summary = "";
	@SuppressWarnings("unused")
	private String formattedDate = "";

	/* Post image */
	private ImageView imageView = null;
	private ImageView errorView = null;

	private DownloadManager downloadManager;
	long downloadId = 0;
	int index = -1;

	/**
	 * True when the title or the summary is non-empty; the caption panel is shown only when this
	 * and the caption flag are both true.
	 */
	private boolean hasCaption = false;
	@SuppressWarnings("unused")
	private int requestIndex = -1;

	@SuppressWarnings("unused")
	private boolean openLinkInApp = false;

	// Flag to determine if the refresh button should show a progress animation
	private boolean showRefreshProgress = false;

	// The 'Refresh Action' menu item
	private MenuItem refreshMenuItem;
	/**
	 * Upper bounds handed to ImageLoader.get, so the bitmap is decoded at no more than 1024x1024
	 * unless the arguments give other limits.
	 */
	private int maxWidth = 1024;
	private int maxHeight = 1024;

	private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

	public RSSPhotoContentFragment() {
	}

	// Factory method
	public static RSSPhotoContentFragment newInstance(final String mediaUrl,
			final String title, final String link, final String summary,
			final String formattedDate, final boolean openLinkInApp,
			final boolean showCaptions, final int maxWidth,
			final int maxHeight, final ImageLoader imageLoader) {
		// The entry values go into the arguments Bundle so that the framework can restore them
		// with the fragment; the loader is kept in a static field instead, shared by every
		// instance and replaced on each call.
		RSSPhotoContentFragment results = new RSSPhotoContentFragment();

		Bundle args = new Bundle();
		args.putString("media_link", mediaUrl);
		args.putString("title", title);
		args.putString("link", link);
		args.putString("summary", summary);
		args.putString("FORMATTED_DATE", formattedDate);
		args.putBoolean("OPEN_LINK_IN_APP", openLinkInApp);
		args.putBoolean("INITIAL_CAPTION_VISIBILITY", showCaptions);
		args.putInt("PARAM_MAX_WIDTH", maxWidth);
		args.putInt("PARAM_MAX_HEIGHT", maxHeight);

		results.setArguments(args);

		RSSPhotoContentFragment.imageLoader = imageLoader;

		return results;
	}

	/**
	 * Puts the page into its error state: the error icon is shown and the progress and photo are
	 * hidden; a null fragment, or one without a view, is ignored.
	 */
	public static void showError(final RSSPhotoContentFragment fragment) {
		if (fragment != null) {
			System.gc();
			View lFragmentView = fragment.getView();
			if (lFragmentView != null) {
				View errorView = lFragmentView
						.findViewById(R.id.photo_error);
				if (errorView != null) {
					errorView.setVisibility(View.VISIBLE);
				}
				View loadingProgress = lFragmentView
						.findViewById(R.id.loading_progress);
				if (loadingProgress != null) {
					loadingProgress.setVisibility(View.GONE);
				}
				View imageView = lFragmentView.findViewById(R.id.photo);
				if (imageView != null) {
					imageView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * visible = true shows the progress and hides the photo, false does the reverse; the error
	 * icon is hidden in both cases.
	 */
	public static void showLoading(final RSSPhotoContentFragment fragment, final boolean visible) {
		if (fragment != null) {
			View lFragmentView = fragment.getView();
			if (lFragmentView != null) {
				View errorView = lFragmentView
						.findViewById(R.id.photo_error);
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				View loadingProgress = lFragmentView
						.findViewById(R.id.loading_progress);
				if (loadingProgress != null) {
					loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
				View imageView = lFragmentView.findViewById(R.id.photo);
				if (imageView != null) {
					imageView.setVisibility(visible ? View.GONE : View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Queues a DownloadManager download of mediaUrl into a public Pictures/Sample Gallery folder
	 * and registers its id with PhotoWallpaperReceiver.
	 */
	private void saveImage(final boolean setAsWallpaper) {
		Uri lUri = Uri.parse(mediaUrl);
		if (lUri != null) {
			String lImageName = lUri.getLastPathSegment();
			if (setAsWallpaper) {
				// Wallpaper files get a fixed base name: .../beach.png gives wallpaper.png,
				// .../beach gives wallpaper.jpg, and an empty segment also gives wallpaper.jpg.
				if (lImageName == null || "".equals(lImageName)) {
					lImageName = "wallpaper.jpg";
				}
				else {
					// Keep the original extension, falling back to .jpg when there is none
					int lDotIndex = lImageName.lastIndexOf(".");
					lImageName = "wallpaper" + (lDotIndex >= 0 ? lImageName.substring(lDotIndex) : ".jpg");
				}
			}
			else {
				// Ordinary saves keep the source file name and use image.jpg only when the URL has
				// no last segment.
				if (lImageName == null || "".equals(lImageName)) {
					lImageName = "image.jpg";
				}
			}
			File storageDir = null;
			String destUri = null;
			// getExternalStoragePublicDirectory exists from Froyo (API 8); older devices build the
			// same Pictures path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Sample Gallery");
			}
			else {
				storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sample Gallery");
			}
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
			String path = "file://" + storageDir.getAbsolutePath();
			if (path != null) {
				destUri = path + File.separator + lImageName;
			}
			if (destUri != null && setAsWallpaper) {
				Uri lTempUri = Uri.parse(destUri);
				if (lTempUri != null) {
					File lFile = new File(lTempUri.getPath());
					// An old wallpaper file with the same name is deleted and the media scanner is
					// asked to rescan that URI, so the fixed name can be used again for the new
					// download.
					if (lFile.exists()) {
						lFile.delete();
						getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lTempUri));
					}
				}
			}
			downloadManager = (DownloadManager) getActivity().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
			if (downloadManager != null) {
				DownloadManager.Request request = new DownloadManager.Request(lUri);
				if (setAsWallpaper) {
					request.setTitle(getString(R.string.set_picture_as_download_manager_title, "Sample Gallery"));
				}
				else {
					request.setTitle(getString(R.string.default_download_manager_title, lImageName));
				}
				if (destUri != null) {
					request.setDestinationUri(Uri.parse(destUri));
				}
				else {
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, lImageName);
				}
				// The enqueue id identifies this download; saveEnqueue stores it together with the
				// wallpaper flag.
				downloadId = downloadManager.enqueue(request);
				PhotoWallpaperReceiver.saveEnqueue(getActivity(), downloadId, setAsWallpaper);
			}
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setCaptionsVisible(showCaptions, false);
		// Goes straight to the error state when there is no photo view (imageLoader was null in
		// onCreateView) or no URL. Otherwise old drawables are cleared and the progress shows
		// until PhotoLoadListener receives the result.
		if (imageView != null && mediaUrl != null && !mediaUrl.equals("")) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			RSSPhotoContentFragment.showLoading(this, true);
			imageLoader.get(mediaUrl, new PhotoLoadListener(this, imageView),
					maxWidth, maxHeight);
		} else {
			RSSPhotoContentFragment.showError(this);
		}
	}

	@Override
	public void onClick(final View v) {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			// Set the variables from the 'extras' passed to this
			// fragment at creation
			mediaUrl = args.getString("media_link");
			// Missing strings become empty ones, so the equals checks here and in
			// onActivityCreated never meet null.
			if (mediaUrl == null) {
				mediaUrl = "";
			}
			title = args.getString("title");
			if (title == null) {
				title = "";
			}
			link = args.getString("link");
			if (link == null) {
				link = "";
			}
			openLinkInApp = args.getBoolean("OPEN_LINK_IN_APP", false);

			summary = args.getString("summary");
			if (summary == null) {
				summary = "";
			}

			formattedDate = args.getString("FORMATTED_DATE");
			if (formattedDate == null) {
				formattedDate = "";
			}

			// For example, an empty title with a non-empty summary still counts as a caption.
			hasCaption = !title.equals("") || !summary.equals("");

			maxWidth = args.getInt("PARAM_MAX_WIDTH", 1024);

			maxHeight = args.getInt("PARAM_MAX_HEIGHT", 1024);

			// Ensure that fragment has options menu
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Find the 'Refresh' action menu item
		refreshMenuItem = menu.findItem(R.id.refresh);

		// Replaces the refresh item with an indeterminate progress view while the progress flag is
		// set.
		if (showRefreshProgress && refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View results = inflater.inflate(R.layout.photo_feed_content, container, false);
		// The view lookups depend on the static loader set by newInstance; when it is null the
		// fields stay null and onActivityCreated shows the error state.
		if (results != null && imageLoader != null) {
			imageView = (ImageView) results.findViewById(R.id.photo);
			errorView = (ImageView) results.findViewById(R.id.photo_error);
			RSSPhotoContentFragment.showLoading(this, true);
			TextView textView = (TextView) results.findViewById(R.id.title);
			if (textView != null) {
				textView.setText(title);
			}
			textView = (TextView) results.findViewById(R.id.caption);
			if (textView != null) {
				textView.setText(summary);
			}
			SlidingPanel slidingPanel =(SlidingPanel) results.findViewById(R.id.textHolder);
			if (slidingPanel != null) {
				// The panel is visible only when the shared flag and hasCaption are both true, and
				// it is set without animation.
				boolean visible = showCaptions;
				if (showCaptions) {
					visible = showCaptions && hasCaption;
				}
				slidingPanel.setPanelVisible(visible, false);
			}
		}
		return results;
	}

	@Override
	public void onDestroyView() {
		if (imageView != null) {
			// The photo view is cast to ImageViewTouchViewPager so that clear() runs before the
			// drawables are dropped and the reference is nulled.
			ImageViewTouchViewPager imageViewTouch = (ImageViewTouchViewPager) imageView;
			if (imageViewTouch != null) {
				imageViewTouch.clear();
			}
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView = null;
		}
		System.gc();
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			result = true;
			if (mediaUrl != null && !mediaUrl.equals("")) {
				AnalyticsTracker.trackEvent("Photo Feed", "Set As Wallpaper", null);
				// Before Gingerbread there is no DownloadManager, so the bitmap is fetched through
				// the loader and handed to WallpaperBitmapListener; newer devices download the
				// file with the wallpaper flag set.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
					imageLoader.get(mediaUrl, new WallpaperBitmapListener(this));
				}
				else {
					saveImage(true);
				}
			}
			break;
		// Consumed here with no action; the toggle itself is done in RSSPhotoContentActivity.
		case R.id.captions:
			// always handle this
			result = true;
			break;
		case R.id.save_to_gallery:
			result = true;
			AnalyticsTracker.trackEvent("Photo Feed", "Save to gallery", null);
			saveImage(false);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public final void onResult(final boolean success) {
		if (success) {
			Toast.makeText(getActivity(), R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(getActivity(), R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the shared static flag before looking for the view, so later pages get the setting
	 * even when this fragment has no view yet.
	 */
	public final void setCaptionsVisible(final boolean captionsVisible, final boolean animate) {
		showCaptions = captionsVisible;
		View lFragmentView = getView();
		if (lFragmentView != null) {
			SlidingPanel slidingPanel = (SlidingPanel) lFragmentView.findViewById(R.id.textHolder);
			if (slidingPanel != null) {
				slidingPanel.setPanelVisible(captionsVisible ? captionsVisible && hasCaption : captionsVisible, animate);
			}
		}
	}
	
}
