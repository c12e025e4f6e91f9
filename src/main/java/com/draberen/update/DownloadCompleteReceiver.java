/*
 * Handles the system's download-complete broadcast. It queries for the stored download id, limited
 * to successful downloads, and hands that query to a DownloadOpener on a new thread. It then asks
 * the UpdateChecker that registered it to unregister it.
 */
package com.draberen.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final UpdateChecker updater;

	DownloadCompleteReceiver(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		DownloadManager.Query queryForFinish = new DownloadManager.Query();
		UpdatePrefs prefs = UpdatePrefs.getInstance(context);
		queryForFinish.setFilterById(prefs.getDownloadId());
		queryForFinish.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadOpener opener = new DownloadOpener(this, downloadManager, queryForFinish, context);
		new Thread(opener).start();

		// Unregistering here means only the first completion broadcast after registration is
		// handled, whichever download it was for.
		updater.unregisterDownloadReceiver();
	}
}
