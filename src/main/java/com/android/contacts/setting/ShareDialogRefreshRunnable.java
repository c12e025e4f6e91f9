/*
 * Runnable that calls the share dialog's refresh, so that the refresh can be posted or scheduled.
 */
package com.android.contacts.setting;

class ShareDialogRefreshRunnable implements Runnable {

    final ShareDialog dialog;

    ShareDialogRefreshRunnable(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.refresh();
    }
}
