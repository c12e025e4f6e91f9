/*
 * Closes the share dialog on click. The isShowing check makes a repeated click do nothing.
 */
package com.android.contacts.setting;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    DismissClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
