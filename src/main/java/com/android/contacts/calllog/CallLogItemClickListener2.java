/*
 * Forwards a row click to the View.OnClickListener stored as the row's tag, passing the row's
 * primaryActionView as the clicked view; rows whose tag is not a listener, or that have no item
 * views, are ignored.
 */
package com.android.contacts.calllog;

import android.view.View;
import android.widget.AdapterView;

class CallLogItemClickListener2 implements AdapterView.OnItemClickListener {
    final CallLogFragment fragment;

    CallLogItemClickListener2(CallLogFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag instanceof View.OnClickListener) {
            CallLogListItemViews itemViews = fragment.getItemViews(view);
            if (itemViews != null) {
                ((View.OnClickListener)tag).onClick(itemViews.primaryActionView);
            }
        }
    }
}
