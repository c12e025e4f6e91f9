package com.android.contacts.list;

import android.content.Intent;

/**
 * Opens the stored profile once the quick bar has collapsed.
 */
class ViewProfileRunnable implements Runnable {
    final ContactListFragment this$0;
    private final Intent intent;

    ViewProfileRunnable(ContactListFragment fragment, Intent intent) {
        this$0 = fragment;
        this.intent = intent;
    }

    /**
     * Needs the fragment to still be attached to its activity when the runnable runs.
     */
    @Override
    public void run() {
        this$0.startActivity(intent);
    }
}
