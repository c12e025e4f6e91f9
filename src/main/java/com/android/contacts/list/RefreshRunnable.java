package com.android.contacts.list;

/**
 * Posted by the reset animation to refresh the list once search closes.
 */
class RefreshRunnable implements Runnable {
    final ContactListFragment this$0;

    RefreshRunnable(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void run() {
        ContactListFragment.access$26100(this$0, false, true, true);
    }
}
