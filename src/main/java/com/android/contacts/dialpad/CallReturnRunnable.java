package com.android.contacts.dialpad;

/**
 * Back from a call: the dialed number leaves the field (kept as the mirage that can be swiped
 * back).
 */
final class CallReturnRunnable implements Runnable {
    private final DialpadFragment fragment;

    CallReturnRunnable(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reset first, so the flag clears even when the field is empty.
        fragment.mCallStarted = false;
        if (fragment.mDigits != null && fragment.mDigits.length() > 0) {
            // Cached before the clear, so the number can still be swiped back.
            fragment.mDigits.cacheMirage();
            fragment.mDigits.getText().clear();
            fragment.mDigits.startMirageHideAnimation();
        }
    }
}
