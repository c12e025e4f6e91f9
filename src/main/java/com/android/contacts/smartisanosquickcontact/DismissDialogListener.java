/*
 * Cancel-button handler for the account-picker MenuDialog; it only dismisses the dialog it was
 * built with.
 */
package com.android.contacts.smartisanosquickcontact;

import android.view.View;

import mitara.app.MenuDialog;

class DismissDialogListener implements View.OnClickListener {
    private final MenuDialog dialog;

    DismissDialogListener(final AddToGroupTask addToGroupTask, final MenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
