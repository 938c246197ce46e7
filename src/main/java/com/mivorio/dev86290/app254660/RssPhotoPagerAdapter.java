/*
 * Supplies pager fragments that each show one photo entry per cursor row. The constructor bounds
 * image size to the screen's pixel dimensions, or 1024 by 1024 when no context is given.
 * getFragment reads the row at the cursor's current position, picks an image URL and formats the
 * publish date relative to now. It passes these, with the activity's link and ad settings and the
 * shared ImageLoader, to RSSPhotoContentFragment.newInstance.
 */
package com.mivorio.dev86290.app254660;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import java.util.Date;

public final class RssPhotoPagerAdapter extends ContentPagerAdapter
{
    final RSSPhotoContentActivity activity;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private int maxWidth;
    private int maxHeight;

    public RssPhotoPagerAdapter(RSSPhotoContentActivity rssphotocontentactivity, Context context, FragmentManager fragmentmanager, Cursor cursor, com.android.volley.toolbox.ImageLoader loader)
    {
        super(context, fragmentmanager, cursor);
        imageLoader = null;
        // These defaults survive only when context is null; for example, a 1080x1920 display
        // replaces them with maxWidth 1080 and maxHeight 1920.
        maxWidth = 1024;
        maxHeight = 1024;
        activity = rssphotocontentactivity;
        imageLoader = loader;
        if (context != null)
        {
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            maxWidth = displaymetrics.widthPixels;
            maxHeight = displaymetrics.heightPixels;
        }
    }

    @Override
    public final Fragment getFragment(Cursor cursor)
    {
        RSSPhotoContentFragment fragment = null;
        try
        {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // A null or empty media link falls back to the thumb column, which may itself be null.
            if (mediaLink == null || mediaLink.equals(""))
            {
                mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
            String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            // Only the summary is defaulted to empty; title and link are passed on even when null.
            if (summary == null)
            {
                summary = "";
            }
            String dateText = "";
            String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            // dateText stays empty when pubdate is missing or empty, or when
            // DateFormatter.parseDate returns null.
            if (pubDate != null && !pubDate.equals(""))
            {
                Date date = DateFormatter.parseDate(pubDate);
                Date now = new Date();
                dateText = date != null ? DateFormatter.formatRelativeDate(date, now) : "";
            }
            fragment = RSSPhotoContentFragment.newInstance(mediaLink, title, link, summary, dateText, activity.openLinkInApp, activity.suppressAds, maxWidth, maxHeight, imageLoader);
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            // no row at the cursor position; no fragment is created
        }
        // Null when the cursor has no current row; a missing column makes getColumnIndexOrThrow
        // throw IllegalArgumentException, which is not caught here.
        return fragment;
    }
}
