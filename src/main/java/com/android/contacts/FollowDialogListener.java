package com.android.contacts;

import android.content.DialogInterface;

/**
 * Forgets the settings screen's follow dialog once it is closed.
 */
class FollowDialogListener implements DialogInterface.OnDismissListener {
    private final ContactsSettingActivity activity;

    FollowDialogListener(ContactsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the reference, so the activity no longer holds a dialog that has been closed.
        activity.followDialog = null;
    }
}
