package com.android.contacts.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each change of the search text is handed to the listener as the new query; the clear button
 * shows only while there is text.
 */
class SearchBarTextWatcher implements TextWatcher {
    final SearchBar searchBar;

    SearchBarTextWatcher(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Untrimmed, unlike the picker's watcher, so a single space shows the clear button.
        searchBar.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (searchBar.listener != null) {
            // The whole text is passed on every change, even empty, whether or not a search is
            // running.
            searchBar.listener.setSearchQuery(s.toString());
        }
    }
}
