/*
 * When data changes in selection mode, posts a DelayedRefreshRunnable on the fragment's handler to
 * run 100 ms later.
 */
package com.android.contacts.list;

class DelayedPostScheduler implements DataChangeCallback {
    final ContactListFragment this$0;

    DelayedPostScheduler(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onDataChanged() {
        if (this$0.selectionMode) {
            this$0.handler.postDelayed(new DelayedRefreshRunnable(this), 100);
        }
    }
}
