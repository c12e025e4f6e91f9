package com.android.contacts.list;

/**
 * Loads the default list on the loader thread when the tab's view is first built.
 */
class InitialLoadRunnable implements Runnable {
    final ContactListFragment this$0;

    /**
     * Keeps the fragment so the load can run whenever this runnable is executed.
     */
    InitialLoadRunnable(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void run() {
        // Reads the fragment's state at run time, not as it was at construction.
        this$0.loadInitialData();
    }
}
