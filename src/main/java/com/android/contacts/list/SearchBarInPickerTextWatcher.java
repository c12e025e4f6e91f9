package com.android.contacts.list;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Passes each change of the picker's search text to the picker and shows the clear button only
 * while there is text.
 */
class SearchBarInPickerTextWatcher implements TextWatcher {
    final SearchBarInPicker searchBar;

    SearchBarInPickerTextWatcher(SearchBarInPicker searchBar) {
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
        // Trimmed, so text of only spaces counts as empty and hides the clear button.
        String query = s.toString().trim();
        this.searchBar.clearButton.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
        // Changes made while no search is running update the clear button but are not reported.
        if (this.searchBar.listener != null && this.searchBar.searching) {
            this.searchBar.listener.onQueryChanged(query);
        }
    }
}
