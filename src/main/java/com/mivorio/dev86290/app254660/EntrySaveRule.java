/*
 * Handles the start and end of a feed item. At the start it clears the shared FeedEntry. At the
 * end it settles fallbacks for text, date and thumbnail and builds a ContentValues row. It then
 * inserts the row through the entry's content resolver. When media is supported, it downloads the
 * thumbnail twice, first to measure it and then to decode a downsampled bitmap, and stores that
 * bitmap as JPEG in the new row's stream.
 */
package com.mivorio.dev86290.app254660;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class EntrySaveRule extends com.b.a.a.a
{

    final RssItemRules parser;

    EntrySaveRule(RssItemRules rssitemrules, com.b.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        parser = rssitemrules;
    }

    @Override
    public final void a(boolean isStart, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        // The same entry object is reused for every item, so reset at the start keeps fields from
        // the previous item out of this one.
        if (isStart)
        {
            entry.reset();
            return;
        }
        // Items the entry marks as not valid end here without writing anything.
        if (!entry.valid)
        {
            return;
        }
        ContentValues contentvalues = new ContentValues();
        // The encoded body stands in for an empty description and, in the next step, for empty
        // content.
        if ((entry.description == null || entry.description.equals("")) && entry.encoded != null && !entry.encoded.equals(""))
        {
            entry.description = entry.encoded;
        }
        if ((entry.content == null || entry.content.equals("")) && entry.encoded != null && !entry.encoded.equals(""))
        {
            entry.content = entry.encoded;
        }
        // A pubDate equal to fetchedDate is treated as having no real publish date. The updated
        // value then replaces it, and with no updated value the row is flagged has_date false.
        if (entry.pubDate.equals(entry.fetchedDate))
        {
            if (entry.updated == null || entry.updated.equals(""))
            {
                entry.hasDate = false;
            } else
            {
                entry.pubDate = entry.updated;
                entry.hasDate = true;
            }
        } else
        {
            entry.hasDate = true;
        }
        // Media link first, then images found in description, content and encoded in that order,
        // then the channel image. The chain stops at the first source that yields a thumbnail.
        if (entry.mediaSupport && (entry.thumbnail == null || entry.thumbnail.equals("")))
        {
            entry.thumbnail = entry.mediaLink;
        }
        if (entry.mediaSupport && (entry.thumbnail == null || entry.thumbnail.equals("")) && !entry.findThumbnail(entry.description) && !entry.findThumbnail(entry.content) && !entry.findThumbnail(entry.encoded))
        {
            entry.thumbnail = entry.channelImage;
        }
        // A thumbnail ".../192x/a.jpg" becomes media link ".../736x/a.jpg", and the title gets
        // "..." appended.
        if (entry.pinterestFeed && entry.thumbnail.contains("/192x/"))
        {
            // use the larger variant of the image as media link
            String largeImage = entry.thumbnail.replace("/192x/", "/736x/");
            if (largeImage != null && !largeImage.equals(""))
            {
                entry.mediaLink = largeImage;
                if (entry.title != null && !entry.title.equals(""))
                {
                    entry.title = entry.title + "...";
                }
            }
        }
        contentvalues.put("title", entry.title);
        contentvalues.put("guid", entry.guid);
        contentvalues.put("link", entry.link);
        contentvalues.put("media_link", entry.mediaLink);
        contentvalues.put("description", entry.description);
        contentvalues.put("content", entry.content);
        contentvalues.put("channel_id", Long.valueOf(entry.channelId));
        contentvalues.put("pubdate", entry.pubDate);
        contentvalues.put("updated", entry.updated);
        contentvalues.put("thumb", entry.thumbnail);
        // The summary comes from description, or from content when description is empty.
        String summary = entry.description;
        String content = entry.content;
        if (summary == null || summary.equals(""))
        {
            summary = content;
        }
        Document document = Jsoup.parse(summary);
        if (document == null)
        {
            document = Jsoup.parseBodyFragment(summary);
        }
        if (document != null)
        {
            summary = document.body().text();
        }
        // After the HTML is reduced to body text it is cut to 300 characters, so a 450-character
        // text keeps its first 300.
        if (summary.length() > 300)
        {
            summary = summary.substring(0, 300);
        }
        contentvalues.put("summary", summary);
        contentvalues.put("has_date", Boolean.valueOf(entry.hasDate));
        contentvalues.put("last_update", entry.fetchedDate);
        Bitmap bitmap;
        // Without media support or a thumbnail URL, no bitmap is fetched and the row keeps the
        // thumb string as set above.
        if (entry.mediaSupport && entry.thumbnail != null && !entry.thumbnail.equals(""))
        {
            bitmap = null;
            try
            {
                // first pass only reads the image bounds to pick a sample size
                InputStream input = (InputStream)(new URL(entry.thumbnail)).getContent();
                BufferedInputStream stream = new BufferedInputStream(input, 4096);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new SafeSkipInputStream(stream), null, options);
                if (options.outWidth != -1 && options.outHeight != -1)
                {
                    // The dimension farther from 100 drives the scale, with ties choosing height.
                    // For 1600×900, width differs by 1500 and height by 800, so width is used.
                    boolean useHeight = Math.abs(options.outHeight - 100) >= Math.abs(options.outWidth - 100);
                    if (options.outHeight * options.outWidth > 40000)
                    {
                        int scale;
                        if (useHeight)
                        {
                            scale = options.outHeight / 100;
                        } else
                        {
                            scale = options.outWidth / 100;
                        }
                        // The sample size is the largest power of two not above the scale. For
                        // 1600×900 the scale is 1600/100 = 16, giving 16 and a 100×56 decode. For
                        // 450×300 the scale is 4, giving 112×75. Images of 40000 pixels or fewer,
                        // such as 200×200, keep sample size 1.
                        options.inSampleSize = (int)Math.pow(2D, Math.floor(Math.log(scale) / Math.log(2D)));
                    }
                    options.inJustDecodeBounds = false;
                } else
                {
                    // When the bounds could not be read, the second pass decodes with default
                    // options at full size.
                    options = null;
                }
                stream.close();
                if (input != null)
                {
                    input.close();
                }
                // The first stream was consumed reading the bounds, so the URL is opened again for
                // the real decode.
                InputStream input1 = (InputStream)(new URL(entry.thumbnail)).getContent();
                BufferedInputStream stream1 = new BufferedInputStream(input1, 4096);
                bitmap = BitmapFactory.decodeStream(new SafeSkipInputStream(stream1), null, options);
                // An image that downloads but cannot be decoded leaves the row with an empty
                // thumb. Any exception in either pass does the same.
                if (bitmap == null)
                {
                    contentvalues.put("thumb", "");
                }
                stream1.close();
                if (input1 != null)
                {
                    input1.close();
                }
            }
            catch (Exception exception)
            {
                contentvalues.put("thumb", "");
            }
        } else
        {
            bitmap = null;
        }
        // The row is inserted before the bitmap is written because the image goes to the stream of
        // the URI this insert returns.
        Uri uri = entry.resolver.insert(EntryContract.ENTRIES_URI, contentvalues);
        // Quality 50 JPEG is written only when decoding produced a bitmap.
        if (bitmap != null)
        {
            try
            {
                OutputStream outputstream = entry.resolver.openOutputStream(uri, "w");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputstream);
                outputstream.flush();
                outputstream.close();
            }
            catch (Exception exception1)
            {
                // the entry is kept without a stored thumbnail
            }
        }
    }
}
