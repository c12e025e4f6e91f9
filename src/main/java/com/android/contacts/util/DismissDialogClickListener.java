/*
 * Default dialog click handler that only dismisses the dialog, without running its cancel
 * listener.
 */
package com.android.contacts.util;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    DismissDialogClickListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
