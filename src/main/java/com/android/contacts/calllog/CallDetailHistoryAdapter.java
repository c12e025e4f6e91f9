/*
 * Backs a call history list for one call detail screen: position 0 is a header view and each later
 * position p shows the CallLogEntry at entries[p - 1]. getCount, getItem, getItemId and
 * getItemViewType all apply that same one-row offset. getView inflates a header or item layout
 * when no recycled view is passed in, then binds it. Item rows show the first call type's icon and
 * label, the date, and a minutes-and-seconds duration, with the duration hidden for missed and
 * voicemail calls.
 */
package com.android.contacts.calllog;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.contacts.CallLogEntry;
import com.draberen.contacts.R;

public class CallDetailHistoryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final CallLogEntry[] entries;
    private final CallTypeLabels typeLabels;
    private final boolean showVoicemail;
    private final boolean showCallAndSms;
    final View header;
    private final Context context;
    /**
     * Set on the header view each time it is bound in getView.
     */
    private View.OnFocusChangeListener focusListener = new OpenAnimationListener(this);

    public int getCount() {
        // The extra row is the header, so an empty entries array still yields a count of 1.
        return entries.length + 1;
    }

    public Object getItem(int i) {
        return i == 0 ? null : entries[i - 1];
    }

    public long getItemId(int i) {
        // Item ids are array indexes into entries; the header gets -1.
        return i == 0 ? -1 : (long) (i - 1);
    }

    public int getViewTypeCount() {
        // Two view types keep recycled header and item views apart, so a convertView passed to
        // getView always matches its position's layout.
        return 2;
    }

    public int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    /**
     * Splits a length in seconds into minutes and leftover seconds: 125 gives 2 and 5, and
     * anything under 60 gives 0 minutes.
     */
    private String formatDuration(long duration) {
        long mins = 0;
        if (duration >= 60) {
            mins = duration / 60;
            duration -= mins * 60;
        }
        return context.getString(R.string.callDetailsDurationFormatMinutes, new Object[]{Long.valueOf(mins), Long.valueOf(duration)});
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.call_detail_history_header, parent, false);
            }
            // Rebound every time because a recycled header may carry the other visibility; 0 and 8
            // are View.VISIBLE and View.GONE.
            convertView.findViewById(R.id.header_voicemail_container).setVisibility(showVoicemail ? 0 : 8);
            convertView.findViewById(R.id.header_call_and_sms_container).setVisibility(showCallAndSms ? 0 : 8);
            convertView.setFocusable(true);
            convertView.setOnFocusChangeListener(focusListener);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.call_detail_history_item, parent, false);
            }
            CallLogEntry entry = entries[position - 1];
            CallTypeIconsView callTypeIcon = (CallTypeIconsView) convertView.findViewById(R.id.call_type_icon);
            TextView callTypeText = (TextView) convertView.findViewById(R.id.call_type_text);
            TextView dateText = (TextView) convertView.findViewById(R.id.date);
            TextView durationText = (TextView) convertView.findViewById(R.id.duration);
            // Only the entry's first call type is shown, even if it holds several.
            int callType = entry.callTypes[0];
            // Cleared first because a recycled row still holds the icon from its earlier entry.
            callTypeIcon.clear();
            callTypeIcon.addCallType(callType);
            callTypeText.setText(typeLabels.getCallTypeText(callType));
            dateText.setText(DateUtils.formatDateRange(context, entry.date, entry.date, 23));
            // Types 3 and 4 are missed and voicemail in CallTypeIconsView's mapping, so no
            // duration is shown for them.
            switch (callType) {
                case 3:
                case 4:
                    durationText.setVisibility(8);
                    break;
                default:
                    durationText.setVisibility(0);
                    durationText.setText(formatDuration(entry.duration));
                    break;
            }
        }
        return convertView;
    }

    public CallDetailHistoryAdapter(Context context, LayoutInflater inflater, CallTypeLabels typeLabels, CallLogEntry[] entries, boolean showVoicemail, boolean showCallAndSms, View header) {
        this.context = context;
        this.inflater = inflater;
        this.typeLabels = typeLabels;
        this.entries = entries;
        this.showVoicemail = showVoicemail;
        this.showCallAndSms = showCallAndSms;
        this.header = header;
    }
}
