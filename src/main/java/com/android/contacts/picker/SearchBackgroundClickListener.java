package com.android.contacts.picker;

import android.view.View;

/**
 * A tap on the dimmed area behind the search ends the search.
 */
class SearchBackgroundClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    SearchBackgroundClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This ends the search the same way as cancelling it in the search bar.
        this.fragment.searchBar.cancelSearch();
    }
}
