/*
 * Opens the target of a tapped call log row by resolving the tag's intent on a new thread. Taps
 * during selection mode, or on rows without a tag, are ignored.
 */
package com.android.contacts.calllog;

import android.view.View;

public class CallLogIntentClickListener implements View.OnClickListener {
    final CallLogAdapter owner;

    public CallLogIntentClickListener(CallLogAdapter callLogAdapter, long entryId) {
        this.owner = callLogAdapter;
    }

    @Override
    public void onClick(View view) {
        if (!owner.selectionMode) {
            CallLogEntryTag tag = (CallLogEntryTag) view.getTag();
            if (tag != null) {
                new Thread(new ResolveIntentRunnable(this, tag.createIntent(owner.context))).start();
            }
        }
    }
}
