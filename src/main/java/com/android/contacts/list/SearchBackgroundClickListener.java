package com.android.contacts.list;

import android.view.View;

/**
 * A tap outside the matches closes the search.
 */
class SearchBackgroundClickListener implements View.OnClickListener {
    final ContactListFragment this$0;

    SearchBackgroundClickListener(ContactListFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same action as SearchEmptyClickListener: the search is reset.
        this$0.resetSearch();
    }
}
