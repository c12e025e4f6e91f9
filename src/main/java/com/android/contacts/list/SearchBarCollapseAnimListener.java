/*
 * When the search bar's collapse animation ends, posts ExpandKeyboardRunnable so the keyboard
 * opens on the search field.
 */
package com.android.contacts.list;

import android.view.animation.Animation;

class SearchBarCollapseAnimListener extends SearchBarAnimListener {
    final SearchBar searchBar;

    SearchBarCollapseAnimListener(SearchBar outer, SearchBar searchBar) {
        super(outer);
        this.searchBar = searchBar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.searchBar.post(new ExpandKeyboardRunnable(this));
    }
}
