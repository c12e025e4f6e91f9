/*
 * On each touch change from the main list, queues message 1001 on the fragment's handler 100 ms
 * later unless one is already pending, so a burst of changes yields one message.
 */
package com.android.contacts.picker;

import com.android.contacts.list.TouchMonitorListener;

class TouchMonitorHandler implements TouchMonitorListener {
    final ContactPickerFragment fragment;

    TouchMonitorHandler(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void onChanged() {
        if (this.fragment.handler.hasMessages(1001)) {
            return;
        }
        this.fragment.handler.sendEmptyMessageDelayed(1001, 100);
    }
}
