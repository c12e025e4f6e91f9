package com.android.contacts.PinnedHeaderList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections; rows with equal header ids share one header.
 */
public interface PinnedHeaderAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Adjacent rows with equal ids share one header, drawn above the first of them.
     */
    long getHeaderId(int position);
}
