/*
 * When the expand animation ends, sets the container's visibility to 0 and unlocks the search bar.
 * The hide and slide listeners lock the bar while they animate.
 */
package com.android.contacts.list;

import android.view.View;
import android.view.animation.Animation;

class SearchBarExpandAnimListener extends SearchBarAnimListener {
    private final View container;
    final SearchBar searchBar;

    SearchBarExpandAnimListener(SearchBar outer, SearchBar searchBar, View container) {
        super(outer);
        this.searchBar = searchBar;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.container.setVisibility(0);
        this.searchBar.locked = false;
    }
}
