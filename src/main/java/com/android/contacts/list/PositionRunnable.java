/*
 * Calls the fragment's refreshMode with the position and animate flag captured at construction, so
 * the call can be posted and run later.
 */
package com.android.contacts.list;

class PositionRunnable implements Runnable {
    final ContactListFragment this$0;
    private final boolean val$animate;
    private final int val$position;

    PositionRunnable(ContactListFragment contactlistfragment, int i, boolean z) {
        this$0 = contactlistfragment;
        val$position = i;
        val$animate = z;
    }

    @Override
    public void run() {
        this$0.refreshMode(val$position, val$animate);
    }
}
