package com.android.contacts.list;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's "done" key only closes the keyboard.
 */
class SearchBarInPickerEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBarInPicker searchBar;

    SearchBarInPickerEditorActionListener(SearchBarInPicker searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE.
        if (actionId == 6) {
            // listener must already be set when the done key arrives, since it is not checked for
            // null here.
            this.searchBar.listener.onHideSoftInput();
        }
        // False leaves the editor's own handling of the action in place.
        return false;
    }
}
