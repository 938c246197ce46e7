/*
 * Shows one feed entry in a web view, either as a styled HTML page built from the entry's text or
 * by loading the entry's link directly. newInstance packs the entry into the fragment arguments.
 * onCreate reads them back, sanitizes the description and composes the full page into html.
 * onCreateView then loads either that page or the link into the web view. The refresh menu item
 * reloads whichever source onCreateView chose, and the lifecycle methods pass pause, resume and
 * destroy on to the web view.
 */
package com.mivorio.dev86290.app254660;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class RSSContentFragment extends SherlockFragment implements View.OnClickListener {
	private String title = "";
	private String link = "";
	private String html = "";
	private String formattedDate = "";
	private ExtendedWebView webView = null;
	int indicatorState = -1;
	private int pendingPosition = -1;
	private boolean openLinkInApp = false;
	private MenuItem refreshItem;
	boolean progressVisible = false;

	/**
	 * Argument keys must match those read in onCreate; the HTML body is stored under
	 * "description", not "html".
	 */
	public static RSSContentFragment newInstance(String title, String link, String html, String formattedDate,
			boolean openLinkInApp) {
		RSSContentFragment fragment = new RSSContentFragment();

		Bundle args = new Bundle();

		args.putString("title", title);
		args.putString("link", link);
		args.putString("description", html);
		args.putString("FORMATTED_DATE", formattedDate);
		args.putBoolean("OPEN_LINK_IN_APP", openLinkInApp);

		fragment.setArguments(args);

		return fragment;
	}

	private static String cleanDescription(String description) {
		Whitelist whitelist = Whitelist.relaxed()
				.addTags("iframe")
				.addAttributes("iframe", "src", "width", "height", "frameborder", "allowfullscreen")
				.addProtocols("iframe", "src", "http", "https");
		return Jsoup.clean(description, whitelist);
	}

	/**
	 * Wraps each iframe whose src contains one of the two video hosts in a div.video-container,
	 * then reserializes the whole document; if the selection yields nothing usable, the input
	 * string is returned unchanged.
	 */
	private static String wrapVideoFrames(String document) {
		Document doc = Jsoup.parse(document);

		if (doc == null) {
			doc = Jsoup.parseBodyFragment(document);
		}

		if (doc != null) {
			Elements videos = doc.select("iframe[src*=youtube.com], iframe[src*=player.vimeo.com]");

			if (videos != null) {
				for (Element video : videos) {
					video.wrap("<div class=\"video-container\"></div>");
				}
				document = doc.toString();
			}


		}

		return document;
	}

	/**
	 * Swaps the refresh item's view for an indeterminate progress layout; does nothing until
	 * onCreateOptionsMenu has set refreshItem.
	 */
	protected final void showProgress()
	{
		if(refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}


	protected final void hideProgress()
	{
		if(refreshItem != null)
			refreshItem.setActionView(null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments every field keeps its empty default and the options menu is never
		// enabled.
		Bundle args = getArguments();

		if (args == null)
			return;

		title = args.getString("title");

		if (title == null)
			title = "";

		link = args.getString("link");

		if (link == null)
			link = "";

		boolean openLinkInApp = args.getBoolean("OPEN_LINK_IN_APP", false);

		// Only a true value is copied, so the field stays at its false default otherwise.
		if (openLinkInApp)
			this.openLinkInApp = openLinkInApp;

		html = args.getString("description");

		if (html == null)
			html = "Unknown";

		formattedDate = args.getString("FORMATTED_DATE");

		if (formattedDate == null)
			formattedDate = "";

		if (html != null) {
			html = html.replace("src=\"//www", "src=\"http://www");
			html = html.replace("src=\"//player.vimeo.com", "src=\"http://player.vimeo.com");
			html = cleanDescription(html);

			String titleInHTML = "";
			String linkToFullArticle = new String("");
			String finalHTMLDoc = new String("");

			linkToFullArticle += link;

			// The bold title and grey date header appear only when there is a title, and both
			// strings are HTML-escaped; an entry with a date but no title shows no date.
			if ((title != null) && (!title.equals("")))
				titleInHTML = "<p><span><span style=\"font-weight:bold; font-size:20px;\">"
						+ 	TextUtils.htmlEncode(title)
						+ "</span><br><span style=\"color:#999; font-weight:bold; font-size:16px;\">"
						+ 	TextUtils.htmlEncode(formattedDate) + "</span></p>";

			// padding-bottom 56.25% equals 9/16, so each video-container is a 16:9 box that its
			// absolutely positioned iframe fills; #content fixes the link button block at 230px
			// and centres it.
			finalHTMLDoc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE html><html><head>"
					+ "<meta name=\"viewport\" content=\"width=device-width\" />"
					+ "<style type=\"text/css\"> body {margin:20px;}"
					+ " img {max-width: 100%; width:auto; height: auto;}"
					+ " div {max-width: 100%; width:auto; height: auto;}"
					+ " .video-container { position: relative; padding-bottom: 56.25%; padding-top: 30px; height: 0;}"
					+ " .video-container iframe { position: absolute; top:0; left: 0; width: 100%; height: 100%;}"
					+ " #content{ width:230px; margin: auto auto}"
					+ " .buttons a, .buttons button {"
					+ "\tdisplay:block;"
					+ "\tmargin:0 auto;"
					+ "\tbackground-color:#e5e5e5;"
					+ "\tfont-family:\"Lucida Grande\", Tahoma, Arial, Verdana, sans-serif;"
					+ "\tfont-size:17px;"
					+ "\tline-height:130%;"
					+ "\ttext-decoration:none;"
					+ "\tfont-weight:bold;"
					+ "\tcolor:#565656;"
					+ "\tcursor:pointer;"
					+ "\tpadding: 18px 15px 15px 13px;"
					+ " /* Links */ "
					+ "text-align: center;"
					+ "} .buttons a:active{"
					+ "\tbackground-color:#6299c5;"
					+ "\tborder:1px solid #6299c5;"
					+ "\tcolor:#fff;"
					+ "} button.regular, .buttons a.regular{"
					+ " background-color:#e5e5e5;"
					+ "\tcolor:#336699;"
					+ "} .buttons a.regular:active{"
					+ "\tbackground-color:#6299c5;"
					+ "\tborder:1px solid #6299c5;"
					+ "\tcolor:#fff;"
					+ "} </style></head><body>"+ titleInHTML + html;

			// The button to the full article is added only for a non-empty link, with the href
			// HTML-escaped.
			if ((linkToFullArticle != null) && (!linkToFullArticle.equals(""))) {
				finalHTMLDoc += "<div id=\"content\"><div class=\"buttons\"><br><a href=\"" + TextUtils.htmlEncode(linkToFullArticle) + "\" class=\"regular\">"
						+ "<!-- class=\"regular\"-->" + getString(R.string.go_to_original_article) + "</a></div></div>";
			}

			finalHTMLDoc += "</body></html>";

			// Wrapping runs on the finished page, after cleaning, and its result replaces html for
			// both onCreateView and the refresh action.
			html = wrapVideoFrames(finalHTMLDoc);
		}
		// Has options menu
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		refreshItem = menu.findItem(R.id.refresh);

		// Shows the spinner if progressVisible was set before the menu existed.
		if(progressVisible)
			showProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rss_content_fragment, container, false);

		if (view == null)
			return null;

		webView = (ExtendedWebView) view.findViewById(R.id.rssContentWebView);

		if (webView == null)
			return view;

		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			// setDisplayZoomControls exists only from Honeycomb on; pinch zoom stays enabled while
			// the on-screen buttons are hidden.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webSettings.setDisplayZoomControls(false);
			}
			webSettings.setSupportZoom(true);
		}

		// The live-page mode uses overview mode and a wide viewport so the remote page fits the
		// screen; the composed page is loaded with a null base URL and no caching.
		if (openLinkInApp && !link.equals("")) {
			if (webSettings != null) {
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
			}
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new FragmentWebViewClient(this));
			webView.loadUrl(link);
		} else {
			if (webSettings != null) {
				webSettings.setLoadWithOverviewMode(false);
				webSettings.setUseWideViewPort(false);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			webView.setWebChromeClient(new WebChromeClient());
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		webView.setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Blanks the page before destroying it; clearing the field makes refresh, pause and
			// resume skip the web view through their null checks.
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch(item.getItemId())
		{
			case R.id.refresh:
				if (webView != null) {
					// Uses the same condition as onCreateView, so a refresh reloads the source
					// that was shown first.
					if (openLinkInApp && !link.equals("")) {
						webView.loadUrl(link);
					} else {
						webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
					}
				}
			break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onPause() {
		// The web view is paused before the fragment and resumed after it.
		if (webView != null)
			webView.onPause();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
}
