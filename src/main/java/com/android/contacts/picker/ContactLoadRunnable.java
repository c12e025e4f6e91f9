/*
 * Runs on the fragment's executor: stores loadAllContacts() in allContacts, then sends message
 * 1000 to the fragment's handler.
 */
package com.android.contacts.picker;

class ContactLoadRunnable implements Runnable {
    final ContactPickerFragment fragment;

    ContactLoadRunnable(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void run() {
        this.fragment.allContacts = this.fragment.loadAllContacts();
        this.fragment.handler.obtainMessage(1000).sendToTarget();
    }
}
