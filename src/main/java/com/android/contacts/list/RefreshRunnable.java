/*
 * Calls the fragment's applySelectionMode with the arguments false, true and true.
 */
package com.android.contacts.list;

class RefreshRunnable implements Runnable {
    final ContactListFragment this$0;

    RefreshRunnable(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void run() {
        this$0.applySelectionMode(false, true, true);
    }
}
