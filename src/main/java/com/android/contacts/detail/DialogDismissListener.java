/*
 * Dismisses the dialog given at construction whenever the view it is attached to is clicked.
 */
package com.android.contacts.detail;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
