/*
 * Enters the search layout once posted by postShowSearch. The list container takes the full height
 * below the status bar with no room kept for the title, and the search container that height minus
 * the search bar's current height, e.g. 1920 - 72 - 141 = 1707 px; searchListShown then turns true
 * and the cursor shows.
 */
package com.android.contacts.picker;

import android.widget.RelativeLayout;

class SearchShowRunnable implements Runnable {
    final ContactPickerFragment fragment;

    SearchShowRunnable(ContactPickerFragment contactPickerFragment) {
        this.fragment = contactPickerFragment;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.fragment.screenSize.x, this.fragment.screenSize.y - this.fragment.statusBarHeight);
        this.fragment.listContainer.setLayoutParams(params);
        this.fragment.searchContainer.setLayoutParams(new RelativeLayout.LayoutParams(this.fragment.screenSize.x, (this.fragment.screenSize.y - this.fragment.statusBarHeight) - this.fragment.searchBar.getHeight()));
        this.fragment.searchListShown = true;
        this.fragment.searchBar.setCursorVisible(true);
        this.fragment.mainList.invalidate();
    }
}
