/*
 * Posted by ContactCountThread so that the detail address is set on the TextView from the UI
 * thread rather than from the loading thread.
 */
package com.android.contacts.setting;

import android.widget.TextView;

class SetTextRunnable implements Runnable {
    final ContactCountThread thread;
    private final TextView view;
    private final String text;

    SetTextRunnable(ContactCountThread contactCountThread, TextView view, String text) {
        thread = contactCountThread;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
    }
}
