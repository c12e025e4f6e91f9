package com.android.contacts.widget;

import android.view.View;

/**
 * One row of a FollowDialog: its text and what a tap does.
 */
public class DialogItem {
    final int textRes;
    /**
     * FollowDialog calls this on every tap without checking for null.
     */
    final View.OnClickListener listener;

    public DialogItem(int textRes, View.OnClickListener listener) {
        this.textRes = textRes;
        this.listener = listener;
    }
}
