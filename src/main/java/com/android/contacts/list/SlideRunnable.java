/*
 * Posted by SearchBarSlideAnimListener at the end of a slide. In this order, it starts the
 * translate animation on the reveal view, shows the search overlay through the listener, then
 * starts the animator.
 */
package com.android.contacts.list;

import android.animation.Animator;
import android.view.View;
import android.view.animation.TranslateAnimation;

class SlideRunnable implements Runnable {
    private final TranslateAnimation animation;
    private final Animator animator;
    final SearchBarSlideAnimListener owner;
    private final View view;

    SlideRunnable(SearchBarSlideAnimListener owner, View view, TranslateAnimation animation, Animator animator) {
        this.owner = owner;
        this.view = view;
        this.animation = animation;
        this.animator = animator;
    }

    @Override
    public void run() {
        this.view.startAnimation(this.animation);
        this.owner.searchBar.listener.showSearchOverlay();
        this.animator.start();
    }
}
