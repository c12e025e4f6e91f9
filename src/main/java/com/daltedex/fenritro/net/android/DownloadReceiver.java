package com.daltedex.fenritro.net.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.fenritro.net.android.DownloadNotificationManager.DownloadNotification;

/** Taps and dismissals of the download notifications. */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before DownloadManager.init are dropped.
        if (!DownloadManager.isInitialized()) {
            return;
        }
        // Any action other than the click action counts as a dismissal (1).
        int action = DownloadNotification.ACTION_NOTIFICATION[0].equals(intent.getAction()) ? 0 : 1;
        // A missing type gives -1, which matches no downloader, so the broadcast is dropped.
        MultiPackDownloader downloader = DownloadManager.getInstance()
                .getDownloader(intent.getIntExtra(DownloadNotification.EXTRA_TYPE, -1));
        if (downloader != null) {
            downloader.processPendingIntent(action, intent.getIntExtra(DownloadNotification.EXTRA_STATUS, -1), null);
        }
    }
}
