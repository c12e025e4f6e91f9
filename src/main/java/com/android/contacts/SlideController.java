package com.android.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.contacts.calllog.CallLogDisplayFormatter;
import com.android.contacts.calllog.CallTypeLabels;

/**
 * Fills a call-log row's detail views: the name (or the number when there is none), the number
 * line, one icon per call type and the call count with the time of the newest call.
 */
public class SlideController {
    private final Resources resources;
    private final CallTypeLabels typeLabels;
    private final CallLogDisplayFormatter numberFormatter;
    private final Context context;
    private final boolean detailMode;

    public SlideController(Resources resources, CallTypeLabels typeLabels, CallLogDisplayFormatter numberFormatter, Context context, boolean detailMode) {
        this.resources = resources;
        this.typeLabels = typeLabels;
        this.numberFormatter = numberFormatter;
        this.context = context;
        this.detailMode = detailMode;
    }

    public void bind(SlideListener views, CallLogEntry entry, boolean editing, int callType) {
        CharSequence number = numberFormatter.getDisplayNumber(entry.number, entry.formattedNumber, entry.presentation);
        boolean hasName = !TextUtils.isEmpty(entry.name);
        if (views.nameView != null) {
            // Detail mode and rows without a name both show the number as the title.
            views.nameView.setText(hasName && !detailMode ? entry.name : number);
        }
        if (views.numberView != null) {
            // Under a name the second line is the number. Otherwise it is the geocode, or blank
            // when that is null.
            CharSequence line = hasName && !detailMode ? number : entry.geocode;
            views.numberView.setText(line == null ? "" : line);
        }
        if (views.callTypeIcons != null) {
            // Cleared first so icons of the entry bound before do not stay.
            views.callTypeIcons.clear();
            for (int type : entry.callTypes) {
                views.callTypeIcons.addCallType(type);
            }
        }
        if (views.callCountAndDate != null) {
            // Time from now, abbreviated, counted in whole minutes at the finest.
            CharSequence date = DateUtils.getRelativeTimeSpanString(entry.date, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            // A group of 3 calls reads "(3) " followed by the date. A single call shows the date
            // alone.
            views.callCountAndDate.setText(entry.callTypes.length > 1 ? "(" + entry.callTypes.length + ") " + date : date);
        }
    }
}
