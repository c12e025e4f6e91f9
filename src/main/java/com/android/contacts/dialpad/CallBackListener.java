/*
 * Starts a call back to a row's number on tap, using the intent that CallLogEntryTag builds for
 * that number.
 */
package com.android.contacts.dialpad;

import android.view.View;

import com.android.contacts.calllog.CallLogEntryTag;

class CallBackListener implements View.OnClickListener {
    final DialpadAdapter adapter;
    private final DialpadContact item;

    CallBackListener(DialpadAdapter dialpadAdapter, DialpadContact dialpadContact) {
        this.adapter = dialpadAdapter;
        this.item = dialpadContact;
    }

    @Override
    public void onClick(View view) {
        CallLogEntryTag tag = CallLogEntryTag.forNumber(this.item.number);
        // forNumber can return null, and then the tap does nothing.
        if (tag != null) {
            this.adapter.context.startActivity(tag.createIntent(this.adapter.context));
        }
    }
}
