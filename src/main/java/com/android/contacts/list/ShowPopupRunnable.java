/*
 * Shows the fragment's progress dialog only when the fragment is not paused and the dialog is not
 * already showing.
 */
package com.android.contacts.list;

class ShowPopupRunnable implements Runnable {
    final PhoneFavoriteFragment fragment;

    ShowPopupRunnable(PhoneFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.paused && !this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.show();
        }
    }
}
