/*
 * Applies check changes to rows of the active list, searchListView while search results are shown
 * and mainList otherwise, and records them as adapter item ids in the fragment's shared
 * selectedIds. isItemChecked reads the same set, so a selection is keyed by id rather than by row
 * position.
 */
package com.android.contacts.list;

import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;

import com.draberen.contacts.R;

class ListSelectionListener implements SlideListener {
    final ContactListFragment this$0;

    ListSelectionListener(ContactListFragment contactlistfragment) {
        this$0 = contactlistfragment;
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        View targetView;
        Adapter adapter;
        if (this$0.searchResultsShown) {
            // getChildAt counts only visible children, hence the subtraction of the first visible
            // position.
            targetView = this$0.searchListView.getChildAt(position - this$0.searchListView.getFirstVisiblePosition());
            adapter = this$0.searchListView.getAdapter();
        } else {
            targetView = this$0.mainList.getChildAt(position - this$0.mainList.getFirstVisiblePosition());
            adapter = this$0.mainList.getAdapter();
        }
        CheckBox check = (CheckBox) targetView.findViewById(R.id.checkBox);
        if (check != null) {
            check.setChecked(isChecked);
            long id = adapter.getItemId(position);
            if (isChecked) {
                // The contains check keeps each id in selectedIds at most once.
                if (!this$0.selectedIds.contains(id)) {
                    this$0.selectedIds.add(id);
                }
            } else if (this$0.selectedIds.contains(id)) {
                this$0.selectedIds.remove(id);
            }
        }
    }

    @Override
    public boolean isItemChecked(int position) {
        long id = (this$0.searchResultsShown ? this$0.searchListView.getAdapter() : this$0.mainList.getAdapter()).getItemId(position);
        return this$0.selectedIds.contains(id);
    }
}
