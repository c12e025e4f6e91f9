/*
 * Posted to the UI thread to set the contact's name on a TextView. It also writes the text to
 * DebugLog so the shown value can be traced.
 */
package com.android.contacts.setting;

import android.widget.TextView;

class SetLoggedTextRunnable implements Runnable {
    final ContactCountThread thread;
    private final TextView view;
    private final String text;

    SetLoggedTextRunnable(ContactCountThread contactCountThread, TextView view, String text) {
        thread = contactCountThread;
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.setText(text);
        DebugLog.i("setText, " + text);
    }
}
