package com.android.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import mitara.widget.IdRes;
import mitara.widget.LayoutRes;

/**
 * A spinner with a message, shown while a long task runs.
 */
public class WaitDialog extends Dialog {
    private final TextView messageView;

    public WaitDialog(Context context) {
        super(context);
        setContentView(LayoutRes.smartisan_progress_dialog);
        // The layout must contain progress_dialog_title; otherwise messageView is null and
        // setMessage throws.
        messageView = (TextView) findViewById(IdRes.progress_dialog_title);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
