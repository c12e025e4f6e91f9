package com.android.contacts.list;

import android.view.View;

/**
 * A tap outside the matches closes the search.
 */
class SearchEmptyClickListener implements View.OnClickListener {
    final ContactListFragment this$0;

    SearchEmptyClickListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        this$0.resetSearch();
    }
}
