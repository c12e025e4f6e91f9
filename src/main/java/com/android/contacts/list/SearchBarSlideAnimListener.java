/*
 * Locks the search bar while a view slides out. When the slide ends, it sets the search margin to
 * the truncated offset, sets that view's visibility to 4, and posts SlideRunnable to run the
 * follow-up animations.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SearchBarSlideAnimListener extends SearchBarAnimListener {
    private final TranslateAnimation animation;
    private final Animator animator;
    private final float offset;
    private final View revealView;
    final SearchBar searchBar;
    private final View view;

    SearchBarSlideAnimListener(SearchBar outer, SearchBar searchBar, float offset, View view, View revealView, TranslateAnimation animation, Animator animator) {
        super(outer);
        this.searchBar = searchBar;
        this.offset = offset;
        this.view = view;
        this.revealView = revealView;
        this.animation = animation;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        this.searchBar.locked = true;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.searchBar.setSearchRightMargin((int) this.offset);
        this.view.setVisibility(4);
        // Posting runs the next animations after this animation callback has returned, not inside
        // it.
        this.searchBar.post(new SlideRunnable(this, this.revealView, this.animation, this.animator));
    }
}
