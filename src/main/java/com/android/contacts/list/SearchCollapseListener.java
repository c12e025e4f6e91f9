/*
 * Animator listener for the search collapse in which only the end event acts, posting
 * ShowKeyboardRunnable. A cancelled animation therefore opens no keyboard.
 */
package com.android.contacts.list;

import android.animation.Animator;

class SearchCollapseListener implements Animator.AnimatorListener {
    final SearchBar searchBar;

    SearchCollapseListener(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.searchBar.post(new ShowKeyboardRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
