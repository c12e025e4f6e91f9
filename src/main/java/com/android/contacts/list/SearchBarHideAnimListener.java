/*
 * Runs the search bar's hide step. The bar stays locked while the animation runs. When it ends,
 * the search margin is set to the offset, the fading view gets visibility 4, and HideFadeRunnable
 * is posted to fade the revealing view and hide the overlay.
 */
package com.android.contacts.list;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class SearchBarHideAnimListener extends SearchBarAnimListener {
    private final AlphaAnimation fadeIn;
    private final View fadingView;
    private final float offset;
    private final View revealingView;
    final SearchBar searchBar;

    SearchBarHideAnimListener(SearchBar outer, SearchBar searchBar, float offset, View fadingView, View revealingView, AlphaAnimation fadeIn) {
        super(outer);
        this.searchBar = searchBar;
        this.offset = offset;
        this.fadingView = fadingView;
        this.revealingView = revealingView;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.searchBar.locked = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The float offset is truncated to int, so 12.7 becomes 12.
        this.searchBar.setSearchRightMargin((int) this.offset);
        this.fadingView.setVisibility(4);
        this.searchBar.post(new HideFadeRunnable(this, this.revealingView, this.fadeIn));
    }
}
