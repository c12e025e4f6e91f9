/*
 * Runs on a background thread to find a finished update download and open it in the package
 * installer. It runs the DownloadManager query built by DownloadCompleteReceiver and reads the
 * local file name from the first row. It then starts an ACTION_VIEW activity for that file with
 * the APK MIME type. The cursor is closed whether or not a row was found.
 */
package com.draberen.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

class DownloadOpener implements Runnable {

	final DownloadCompleteReceiver receiver;
	private final DownloadManager downloadManager;
	private final DownloadManager.Query query;
	private final Context context;

	DownloadOpener(DownloadCompleteReceiver receiver,
			DownloadManager downloadManager, DownloadManager.Query query,
			Context context) {
		this.receiver = receiver;
		this.downloadManager = downloadManager;
		this.query = query;
		this.context = context;
	}

	@Override
	public void run() {
		Cursor cursor = downloadManager.query(query);
		if (cursor != null) {
			try {
				// No row means the stored id is unknown or that download did not succeed, so
				// nothing is launched.
				if (cursor.moveToFirst()) {
					String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					String mimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
					String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is required because the context comes from a broadcast receiver,
					// not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			} finally {
				cursor.close();
			}
		}
	}
}
