package com.android.contacts.list;

import android.view.View;

/**
 * Told when a list row is attached, detached or needs its card refreshed.
 */
public interface ContactListCallbacks {
    void onItemViewAttached(View v);

    void onItemViewDetached(View v);

    /**
     * Called when a swipe starts on a row, with its list position, so the card behind it can be
     * refreshed first.
     */
    void refreshItemView(int position, View itemView);
}
