/*
 * Callback pair mirroring AbsListView.OnScrollListener, which QuickContactListView calls in
 * addition to its regular scroll listener.
 */
package com.android.contacts.smartisanosquickcontact;

import android.widget.AbsListView;

public interface QuickContactScrollListener {

    public void onScrollStateChanged(AbsListView view, int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount);
}
