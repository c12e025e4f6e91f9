package com.android.contacts.picker;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000: the contacts are loaded, show them. Message 1001: a slide over the rows ended,
 * bring the visible check boxes in line with the selection.
 */
class PickerMessageHandler extends Handler {
    final ContactPickerFragment fragment;

    PickerMessageHandler(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment has lost its activity are dropped, since both
        // actions touch its views.
        if (this.fragment.getActivity() == null) {
            return;
        }
        // Any other code is ignored.
        switch (msg.what) {
            case 1000:
                this.fragment.updateViews();
                break;
            case 1001:
                this.fragment.refreshAdapter();
                break;
        }
    }
}
