package com.android.contacts.dialpad;

import android.view.View;

/**
 * Halfway through the keypad switch, only the switch button of the side the keys move away from
 * stays shown.
 */
final class QuickBarListener implements Runnable {
    private final DialpadFragment fragment;

    QuickBarListener(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Here left is the side the keys move to, so its button is hidden. INVISIBLE rather than
        // GONE keeps both buttons' space, so the bar does not shift.
        boolean left = !fragment.mLeftMode;
        fragment.mChangeModeLeft.setVisibility(left ? View.INVISIBLE : View.VISIBLE);
        fragment.mChangeModeRight.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
    }
}
