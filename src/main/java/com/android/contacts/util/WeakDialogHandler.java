/*
 * Handler that holds its dialog only weakly, so queued messages do not keep the dialog alive. A
 * message with what -2 calls the OnClickListener in obj with the referenced dialog (null once
 * collected) and -2 as which. A message with what 1 dismisses the dialog carried in obj, not the
 * referenced one.
 */
package com.android.contacts.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakDialogHandler extends Handler {
    private WeakReference dialog;

    public WeakDialogHandler(DialogInterface dialog) {
        this.dialog = new WeakReference(dialog);
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case -2:
                ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) this.dialog.get(), message.what);
                return;
            case 1:
                ((DialogInterface) message.obj).dismiss();
                return;
            default:
                return;
        }
    }
}
