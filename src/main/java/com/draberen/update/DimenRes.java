package com.draberen.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * The update checker's helpers: network state, version compare and the download queue.
 */
final class DimenRes {

    /**
     * False when there is no connectivity service, no active network, or the active one is not
     * connected.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the server's version code is above the installed one. */
    static boolean isNewerVersion(Context context, int versionCode) {
        // Strictly greater, so an equal version code is not an update. If the package info can't
        // be read, no update is reported.
        try {
            return versionCode > context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the download of this id is in the download manager and has finished. */
    static boolean isDownloadFinished(Context context, long id) {
        // A negative id stands for no download, so no query is made.
        if (id < 0) {
            return false;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With a filter on both id and successful status, any row at all means the download has
        // finished. A running or failed download gives an empty cursor.
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id)
                .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
        if (cursor == null) {
            return false;
        }
        // The cursor is closed in every case, even when moveToFirst throws.
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the download manager's id for isDownloadFinished. The file is tagged as an Android
     * package, and the notification stays after it completes.
     */
    static long enqueueDownload(Context context, String url) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return dm.enqueue(request);
    }
}
