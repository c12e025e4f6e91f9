/*
 * Opens the soft keyboard on the search bar's edit field. SearchBarCollapseAnimListener posts it
 * once the collapse animation ends.
 */
package com.android.contacts.list;

import android.view.inputmethod.InputMethodManager;

class ExpandKeyboardRunnable implements Runnable {
    final SearchBarCollapseAnimListener owner;

    ExpandKeyboardRunnable(SearchBarCollapseAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.owner.searchBar.context.getSystemService("input_method")).showSoftInput(this.owner.searchBar.searchEdit, 0);
    }
}
