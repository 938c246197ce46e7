/*
 * Waits for the system download-complete broadcast and reacts only to the download whose id the
 * fragment stored in downloadId. When that download succeeded, it reads the file's local URI from
 * DownloadManager and offers it to other apps through an ATTACH_DATA chooser with an image MIME
 * type. The cursor from the query is closed on every path that opened one.
 */
package com.mivorio.dev86290.app254660;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

final class DownloadCompleteReceiver extends BroadcastReceiver
{

    final RSSPhotoContentFragment fragment;

    DownloadCompleteReceiver(RSSPhotoContentFragment rssphotocontentfragment)
    {
        super();
        fragment = rssphotocontentfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent != null && context != null)
        {
            String action = intent.getAction();
            DownloadManager downloadmanager = (DownloadManager)context.getSystemService("download");
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action))
            {
                // A broadcast without the id extra yields 0, which then has to equal the
                // fragment's downloadId to match.
                long completedId = intent.getLongExtra("extra_download_id", 0L);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(fragment.downloadId);
                Cursor cursor = downloadmanager.query(query);
                // The id check, a non-empty cursor and a successful status must all hold. A failed
                // or foreign download reaches only the cursor cleanup.
                if (completedId == fragment.downloadId && cursor != null && cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex("status")))
                {
                    Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex("local_uri")));
                    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                    attachIntent.setDataAndType(uri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(attachIntent, "Neither do I"));
                }
                // The query runs before the id comparison, so the cursor is closed even when the
                // broadcast was for another download.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }
}
