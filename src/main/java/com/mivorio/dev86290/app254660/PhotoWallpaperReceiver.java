/*
 * Handles download-complete broadcasts. A successful download whose ID matches the one stored by
 * saveEnqueue, with the set-as flag on, is sent to the media scanner, given a MediaStore content
 * URI, and offered in a "set as" chooser; other successful downloads only show a toast.
 * saveEnqueue and onReceive share state through one private SharedPreferences file holding the ID
 * and the flag, so saveEnqueue has to record the download ID before its completion broadcast
 * arrives. If no activity takes the chooser, it falls back to a change-wallpaper action on Nook or
 * AOSP devices, or else streams the file straight into WallpaperManager.
 */
package com.mivorio.dev86290.app254660;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PhotoWallpaperReceiver extends BroadcastReceiver {
    /**
     * Returns null for a null context, and every caller checks for that instead of failing.
     */
    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = null;

        if (context != null) {
            sharedPreferences = context.getSharedPreferences("PhotoWallpaperReceiver.prefs", Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * Overwrites any earlier ID and flag, so only the most recently saved download gets the set-as
     * handling; commit writes synchronously before returning.
     */
    public static void saveEnqueue(Context context, long enqueueID, boolean enableSetAs) {

        SharedPreferences prefs = PhotoWallpaperReceiver.getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putLong("PhotoWallpaperReceiver.Enqueue.ID", enqueueID);
                edit.putBoolean("PhotoWallpaperReceiver.enable.set.as", enableSetAs);
                edit.commit();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri content_uri = null;

        if (intent != null && context != null) {
            // With nothing saved, the ID is 0 and the flag false, so every successful download
            // only shows the toast.
            long EnqueueID = 0L;
            SharedPreferences prefs = PhotoWallpaperReceiver.getPreferences(context);
            if (prefs != null) {
                EnqueueID = prefs.getLong("PhotoWallpaperReceiver.Enqueue.ID", 0L);
            }

            boolean enableSetAs = false;
            prefs = PhotoWallpaperReceiver.getPreferences(context);
            if (prefs != null) {
                enableSetAs = prefs.getBoolean("PhotoWallpaperReceiver.enable.set.as", false);
            }

            String action = intent.getAction();

            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // Check if this is a download complete message
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Falls back to 0 when the extra is missing, and the query then filters on ID 0.
                long savedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(savedDownloadId);
                Cursor cursor = dm.query(query);
                // An empty cursor, such as one for an unknown or removed download, skips
                // everything but the close at the end.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    // Failed, paused or pending downloads fall through silently.
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        // Both conditions must hold: with stored ID 42 and the flag on, a
                        // broadcast for 43 goes to the toast branch.
                        if (enableSetAs && savedDownloadId == EnqueueID) {
                            int columnIndex_URI = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

                            String uriString = cursor.getString(columnIndex_URI);
                            Uri wallpaperURI = Uri.parse(uriString);
                            // Asks the media scanner to index the downloaded file so it can appear
                            // in MediaStore.
                            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperURI);

                            context.sendBroadcast(scanFileIntent);

                            // Turns the local file URI into an absolute path that can be compared
                            // with MediaStore's DATA column.
                            String name = new File(wallpaperURI.getPath()).getAbsolutePath();

                            // Looks for an existing image row with that exact path, so that its ID
                            // can form a content URI.
                            Cursor cursor_uri = context.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media._ID},
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[]{name}, null);

                            if (cursor_uri != null && cursor_uri.moveToFirst()) {
                                int image_id = cursor_uri.getInt(cursor_uri.getColumnIndex(MediaStore.MediaColumns._ID));
                                content_uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(image_id));

                            } else {
                                // With no matching row, a row holding only the path is inserted;
                                // an empty path leaves content_uri null.
                                if (!name.isEmpty()) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.DATA, name);
                                    content_uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }
                            }
                            if (cursor_uri != null) {
                                cursor_uri.close();
                            }

                            // ACTION_ATTACH_DATA with an image type is the standard "set as"
                            // request, which apps such as wallpaper or contact pickers can handle.
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(content_uri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");

                            Intent chooserIntent = Intent.createChooser(setAsIntent, context.getString(R.string.set_as_chooser_title));
                            // Needed because the activity is started from a receiver's context
                            // rather than from an activity.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Only Nook or AOSP devices use the action-based fallback; all
                                // others use the direct WallpaperManager path below.
                                if (DeviceCheck.isNook() || DeviceCheck.isAosp()) {
                                    if (context != null) {
                                        Intent changeWallpaperIntent = new Intent();
                                        if (DeviceCheck.isNook()) {
                                            changeWallpaperIntent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                                        } else if (DeviceCheck.isAosp()) {
                                            changeWallpaperIntent.setAction(Intent.ACTION_SET_WALLPAPER);
                                        }
                                        try {
                                            context.startActivity(changeWallpaperIntent);
                                        } catch (ActivityNotFoundException e1) {
                                            Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    // No "set as" handler: set the downloaded file as wallpaper directly
                                    FileInputStream inStream = null;
                                    try {
                                        // Reads from the download's file path, not from
                                        // content_uri, so this works even when no MediaStore row
                                        // was created.
                                        inStream = new FileInputStream(wallpaperURI.getPath());
                                        WallpaperManager wpManager = WallpaperManager.getInstance(context);
                                        if (wpManager != null) {
                                            try {
                                                // Replaces the current wallpaper with the image data
                                                // read from the stream.
                                                wpManager.setStream(inStream);
                                            } catch (IOException e1) {
                                                Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (FileNotFoundException e1) {
                                        Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e1) {
                                        Toast.makeText(context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } finally {
                                        // Runs on every outcome so the file handle is released; an
                                        // error while closing is ignored.
                                        if (inStream != null) {
                                            try {
                                                inStream.close();
                                            } catch (IOException e1) {
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Created with empty text and then given the resource string through
                            // setText.
                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                            if (toast != null) {
                                toast.setText(R.string.download_successful);
                                toast.show();
                            }
                        }
                    }
                }
                // Closed on every path after the query, including when the cursor was empty.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
