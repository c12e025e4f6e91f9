package com.android.contacts;

import android.view.View;
import android.widget.TextView;

import com.android.contacts.calllog.CallTypeIconsView;
import com.draberen.contacts.R;

/**
 * The views of a call-log row that show the call details.
 */
public final class SlideListener {
    public final TextView nameView;
    public final TextView numberView;
    public final CallTypeIconsView callTypeIcons;
    public final TextView callCountAndDate;

    private SlideListener(TextView nameView, TextView numberView, CallTypeIconsView callTypeIcons, TextView callCountAndDate) {
        this.nameView = nameView;
        this.numberView = numberView;
        this.callTypeIcons = callTypeIcons;
        this.callCountAndDate = callCountAndDate;
    }

    public static SlideListener from(View view) {
        // An id missing from the row layout leaves that field null, and SlideController skips null
        // views.
        return new SlideListener((TextView) view.findViewById(R.id.name), (TextView) view.findViewById(R.id.number),
                (CallTypeIconsView) view.findViewById(R.id.call_type_icons), (TextView) view.findViewById(R.id.call_count_and_date));
    }
}
