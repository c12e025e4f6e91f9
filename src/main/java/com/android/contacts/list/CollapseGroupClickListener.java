/*
 * Click listener that collapses the list's currentGroup and then passes that same index to
 * setSelection to move the list to it.
 */
package com.android.contacts.list;

import android.view.View;

class CollapseGroupClickListener implements View.OnClickListener {
    final ExpandListView listView;

    CollapseGroupClickListener(ExpandListView expandlistview) {
        listView = expandlistview;
    }

    @Override
    public void onClick(View view) {
        listView.collapseGroup(listView.currentGroup);
        listView.setSelection(listView.currentGroup);
    }
}
