/*
 * Posted when the search bar's hide animation ends. It starts the fade animation on the revealed
 * view, then tells the search bar's listener to hide the search overlay.
 */
package com.android.contacts.list;

import android.view.View;
import android.view.animation.AlphaAnimation;

class HideFadeRunnable implements Runnable {
    private final AlphaAnimation animation;
    final SearchBarHideAnimListener owner;
    private final View view;

    HideFadeRunnable(SearchBarHideAnimListener owner, View view, AlphaAnimation animation) {
        this.owner = owner;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        this.view.startAnimation(this.animation);
        this.owner.searchBar.listener.hideSearchOverlay();
    }
}
