package com.android.contacts.list;

import android.view.animation.Animation;

/**
 * Base of the search bar's animation listeners; the steps they do not need stay empty.
 */
abstract class SearchBarAnimListener implements Animation.AnimationListener {
    /**
     * The bar this listener animates; subclasses act on it through this field.
     */
    final SearchBar outer;

    SearchBarAnimListener(SearchBar outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
