/*
 * Dismisses a menu dialog only when it exists and is showing, and returns whether it did so.
 */
package com.android.contacts.util;

import mitara.app.MenuDialog;

public class MenuDialogUtils {

    public static boolean dismissMenuDialog(MenuDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

}
