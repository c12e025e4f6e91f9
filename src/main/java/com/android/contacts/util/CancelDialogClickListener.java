/*
 * Button handler that cancels the dialog, so its cancel listener runs, unlike a plain dismiss.
 */
package com.android.contacts.util;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    CancelDialogClickListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
