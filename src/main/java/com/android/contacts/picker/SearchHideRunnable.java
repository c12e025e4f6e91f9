/*
 * Leaves search mode once posted by postHideSearch: it restores the list container to screen
 * height minus title and status bar, hides the search list, its empty view and the background,
 * clears searchListShown and hides the search cursor. The quick bar comes back only when the main
 * list has at least 30 rows.
 */
package com.android.contacts.picker;

import android.widget.RelativeLayout;

class SearchHideRunnable implements Runnable {
    final ContactPickerFragment fragment;

    SearchHideRunnable(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void run() {
        if (this.fragment.mainList.getCount() >= 30) {
            this.fragment.quickBar.setVisibility(0);
        }
        ContactListAdapter adapter = (ContactListAdapter) this.fragment.mainList.getAdapter();
        if (adapter != null) {
            // fromSer true lets the main list shift by the change in selected count made during
            // search.
            adapter.refreshSelection(true);
        }
        this.fragment.listContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.fragment.screenSize.x, (this.fragment.screenSize.y - this.fragment.titleHeight) - this.fragment.statusBarHeight));
        this.fragment.searchListView.setEmptyView(null);
        this.fragment.emptySearchView.setVisibility(8);
        this.fragment.searchListView.setVisibility(8);
        this.fragment.searchBackground.setVisibility(8);
        this.fragment.searchListShown = false;
        this.fragment.searchBar.setCursorVisible(false);
    }
}
