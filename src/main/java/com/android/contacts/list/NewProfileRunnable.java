package com.android.contacts.list;

import android.content.Intent;

/**
 * Opens the editor for a new profile once the quick bar has collapsed.
 */
class NewProfileRunnable implements Runnable {
    final ContactListFragment this$0;
    private final Intent intent;

    NewProfileRunnable(ContactListFragment fragment, Intent intent) {
        this$0 = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The intent given at construction is the one passed to the editor.
        this$0.startEditor(intent);
    }
}
