package com.draberen.feedbackhelper.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the feedback screens' dialogs; a resource id of 0 leaves that part out.
 */
public final class DialogUtils {

    /**
     * The message is always set, unlike the other parts. A 0 for title, icon or a button leaves
     * that part out. A null listener just closes the dialog when its button is pressed.
     */
    public static AlertDialog createDialog(Context context, int message, int title, int icon,
            int negative, DialogInterface.OnClickListener negativeListener,
            int positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (icon != 0) {
            builder.setIcon(icon);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (positive != 0) {
            builder.setPositiveButton(positive, positiveListener);
        }
        // The dialog is created but not shown; the caller shows it.
        return builder.create();
    }
}
