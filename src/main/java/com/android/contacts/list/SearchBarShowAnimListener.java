/*
 * Ends the same way as SearchBarExpandAnimListener: the container's visibility is set to 0 and the
 * lock set during animation is cleared.
 */
package com.android.contacts.list;

import android.view.View;
import android.view.animation.Animation;

class SearchBarShowAnimListener extends SearchBarAnimListener {
    private final View container;
    final SearchBar searchBar;

    SearchBarShowAnimListener(SearchBar outer, SearchBar searchBar, View container) {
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
