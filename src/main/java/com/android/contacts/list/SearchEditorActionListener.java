/*
 * Hides search when the editor action id is 6. It returns false in every case, so the text view
 * still applies its default handling.
 */
package com.android.contacts.list;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBar searchBar;

    SearchEditorActionListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == 6) {
            this.searchBar.listener.onSearchHide();
        }
        return false;
    }
}
