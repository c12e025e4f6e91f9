/*
 * Click listener for a row's quick-action buttons. A star tap, when the adapter has a list view,
 * runs the row removal animation with a StarAnimationListener for this row. Every other click, and
 * a star tap with no list view, goes to the delegate.
 */
package com.android.contacts.list;

import android.view.View;
import android.view.ViewGroup;

import com.draberen.contacts.R;

class StarClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final View.OnClickListener delegate;
    private final ViewGroup group;
    private final int position;

    StarClickListener(ContactListAdapter adapter, View.OnClickListener del,
                      ViewGroup vg, int pos) {
        super();
        this.adapter = adapter;
        delegate = del;
        group = vg;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.umb_star && adapter.listView != null) {
            StarAnimationListener listener = new StarAnimationListener(this, group, position);
            adapter.listView.animateItemRemoval(listener);
        } else {
            delegate.onClick(v);
        }
    }
}
