package com.android.contacts.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CallLogListItemView extends LinearLayout {
    public CallLogListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallLogListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A row's content changes never make the list re-lay out by themselves; they take effect at
     * the next layout pass started for another reason.
     */
    @Override
    public void requestLayout() {
        // Only marks this view for layout instead of passing the request up to the parents.
        forceLayout();
    }
}
