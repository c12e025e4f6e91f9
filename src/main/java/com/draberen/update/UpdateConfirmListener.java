/*
 * Handles the dialog's download button. It enqueues the APK download and stores its id for the
 * completion receiver and for later checks. For automatic checks it sets show_dialog back on, then
 * registers the completion receiver.
 */
package com.draberen.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker updater;
	private final VersionInfo info;

	UpdateConfirmListener(UpdateChecker updater, VersionInfo info) {
		this.updater = updater;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		long id = DimenRes.enqueueDownload(updater.context, info.getUpdateUrl());
		UpdatePrefs.getInstance(updater.context).setDownloadId(id);

		if (!updater.manual) {
			UpdatePrefs.getInstance(updater.context).setShowDialog(true);
		}

		updater.registerDownloadReceiver();
	}
}
