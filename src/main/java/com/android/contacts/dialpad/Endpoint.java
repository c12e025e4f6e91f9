package com.android.contacts.dialpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the one-handed keypad switch: the side it moved to becomes the mode and the switch
 * buttons work again.
 */
final class Endpoint extends AnimatorListenerAdapter {
    private final DialpadFragment fragment;
    private final boolean left;

    Endpoint(DialpadFragment fragment, boolean left) {
        this.fragment = fragment;
        this.left = left;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, so the switch buttons are always enabled again.
        fragment.mLeftMode = left;
        fragment.mChangeModeLeft.setEnabled(true);
        fragment.mChangeModeRight.setEnabled(true);
    }
}
