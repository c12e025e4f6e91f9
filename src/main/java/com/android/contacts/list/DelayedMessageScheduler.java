/*
 * When a change is reported in selection mode, queues message 1005 on the fragment's handler 100
 * ms later, unless one is already pending.
 */
package com.android.contacts.list;

class DelayedMessageScheduler implements TouchMonitorListener {
    final ContactListFragment this$0;

    DelayedMessageScheduler(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onChanged() {
        if (this$0.selectionMode && !this$0.handler.hasMessages(1005)) {
            this$0.handler.sendEmptyMessageDelayed(1005, 100);
        }
    }
}
