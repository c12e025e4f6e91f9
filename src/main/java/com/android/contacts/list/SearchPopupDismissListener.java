/*
 * When the search popup is dismissed, deactivates the sort button so it no longer shows as active.
 */
package com.android.contacts.list;

import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
    final SearchBar searchBar;

    SearchPopupDismissListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onDismiss() {
        this.searchBar.sortButton.setActivated(false);
    }
}
