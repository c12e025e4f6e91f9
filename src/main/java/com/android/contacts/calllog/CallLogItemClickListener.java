/*
 * Handles a tap on a call log row, which may stand for a group of calls. Outside selection mode it
 * tells the number click listener and starts the tag's intent. In selection mode it toggles the
 * row's call ids in the adapter's selected set.
 */
package com.android.contacts.calllog;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;

import com.android.contacts.ContactUtils;

public class CallLogItemClickListener implements View.OnClickListener {
    private CheckBox checkBox;
    private long id;
    private long[] ids;
    private String number;
    final CallLogAdapter owner;

    public CallLogItemClickListener(CallLogAdapter callLogAdapter, long entryId, CheckBox checkBox, int codeStartPosition, int codeEndPosition, Cursor cursor, String number) {
        this.owner = callLogAdapter;
        this.ids = new long[1];
        this.id = entryId;
        // A zero end position marks a single call, so only entryId is used. Otherwise the ids come
        // from the cursor range, which must yield at least one id for the ids[0] lookups in
        // onClick.
        if (codeEndPosition == 0) {
            this.ids[0] = entryId;
        } else {
            this.ids = owner.getCallIds(cursor, codeStartPosition, codeEndPosition);
        }
        this.checkBox = checkBox;
        this.number = number;
    }

    @Override
    public void onClick(View view) {
        if (!owner.selectionMode) {
            // When scheduleOnce returns true the tap is dropped and no listener is told.
            if (!ContactUtils.scheduleOnce()) {
                CallLogEntryTag tag = (CallLogEntryTag) view.getTag();
                if (tag != null) {
                    if (owner.numberClickListener != null) {
                        owner.numberClickListener.onNumberClick(number);
                    }
                    owner.context.startActivity(tag.createIntent(owner.context));
                    return;
                }
                return;
            }
            return;
        } else if (!owner.selectedIds.contains(Long.valueOf(this.ids[0]))) {
            for (long callId : this.ids) {
                owner.selectedIds.add(Long.valueOf(callId));
            }
            if (this.checkBox != null) {
                this.checkBox.setChecked(true);
            }
        } else if (owner.selectedIds.contains(Long.valueOf(this.ids[0]))) {
            for (long callId : this.ids) {
                owner.selectedIds.remove(Long.valueOf(callId));
            }
            if (this.checkBox != null) {
                this.checkBox.setChecked(false);
            }
        }
        owner.selectionListener.onSelectionChanged();
    }
}
