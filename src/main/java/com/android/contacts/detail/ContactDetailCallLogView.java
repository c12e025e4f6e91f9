package com.android.contacts.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.contacts.CallLogEntry;
import com.android.contacts.calllog.CallDetailHistoryAdapter;
import com.android.contacts.calllog.CallTypeLabels;

/**
 * The calls of the shown number, one history row per call, newest first.
 */
public class ContactDetailCallLogView extends LinearLayout {
    public ContactDetailCallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(CallLogEntry[] entries) {
        removeAllViews();
        if (entries == null) {
            return;
        }
        int count = 0;
        while (count < entries.length && entries[count] != null) {
            count++;
        }
        CallLogEntry[] shown = new CallLogEntry[count];
        System.arraycopy(entries, 0, shown, 0, count);
        CallDetailHistoryAdapter adapter = new CallDetailHistoryAdapter(getContext(), LayoutInflater.from(getContext()),
                new CallTypeLabels(getResources()), shown, false, false, null);
        for (int i = 1; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
