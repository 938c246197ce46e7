/*
 * Builds one article page for the content pager from a cursor row, reading title, link, body and
 * publication date. Each page also gets the owning activity's setting for opening links in the
 * app.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class ArticleFragmentFactory extends ContentPagerAdapter {

	final RSSClassicContentActivity activity;

	public ArticleFragmentFactory(RSSClassicContentActivity activity, Context context, FragmentManager fm, Cursor cursor) {
		super(context, fm, cursor);
		this.activity = activity;
	}

	@Override
	public Fragment getFragment(Cursor cursor) {
		String title;
		String link;
		String content;
		String dateString = "";

		title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		content = RSSClassicContentActivity.getItemContent(cursor);

		String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		// A null or empty pubdate, or one the parser cannot read, leaves the date text empty
		// instead of failing.
		if (pubdate != null && !pubdate.equals("")) {
			Date date = DateFormatter.parseDate(pubdate);
			// The relative date is measured against the moment the page is built.
			Date currentDate = new Date();
			dateString = date != null ? DateFormatter.formatRelativeDate(date, currentDate) : "";
		}
		return RSSContentFragment.newInstance(title, link, content, dateString, activity.openLinkInApp);
	}
}
