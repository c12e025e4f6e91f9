package com.android.contacts;

import android.widget.ListView;

public class SplitAggregateView extends ListView {

    /**
     * Only stored here; nothing in this class calls it.
     */
    private OnContactSelectedListener contactSelectedListener;

    public void setOnContactSelectedListener(OnContactSelectedListener listener) {
        contactSelectedListener = listener;
    }

    protected SplitAggregateView() {
        super(null);
    }
}
