/*
 * Handles the dialog's cancel button: for automatic checks it stores show_dialog false, so
 * checkForUpdate skips later automatic checks.
 */
package com.draberen.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

	final UpdateChecker updater;

	UpdateCancelListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!updater.manual) {
			UpdatePrefs.getInstance(updater.context).setShowDialog(false);
		}
	}
}
