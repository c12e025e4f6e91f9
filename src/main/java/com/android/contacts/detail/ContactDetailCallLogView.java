package com.android.contacts.detail;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.contacts.CallLogEntry;
import com.android.contacts.calllog.CallDetailHistoryAdapter;
import com.android.contacts.calllog.CallTypeLabels;
import com.android.contacts.media.VoicemailPlayer;
import com.draberen.contacts.R;

/**
 * The calls of the shown number, one history row per call, newest first, under the voicemail
 * player when one of them is a voicemail.
 */
public class ContactDetailCallLogView extends LinearLayout {
    public ContactDetailCallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Only the entries before the first null are shown: a null at index 2 of 5 shows two calls.
     */
    public void setData(CallLogEntry[] entries) {
        // Cleared first, so a null array leaves the view empty instead of showing the previous
        // calls.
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
        // The newest voicemail call puts its player in the header, above the rows.
        Uri voicemail = null;
        for (int i = 0; i < count && voicemail == null; i++) {
            voicemail = shown[i].callTypes[0] == 4 ? shown[i].voicemailUri : null;
        }
        CallDetailHistoryAdapter adapter = new CallDetailHistoryAdapter(getContext(), LayoutInflater.from(getContext()),
                new CallTypeLabels(getResources()), shown, voicemail != null, false, null);
        // Without a voicemail, position 0 is skipped, so only the call rows are added.
        for (int i = voicemail != null ? 0 : 1; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        if (voicemail != null) {
            // Looked up only after the rows are added, because the container is inside the header
            // row this finds.
            new VoicemailPlayer(findViewById(R.id.header_voicemail_container), voicemail);
        }
    }
}
