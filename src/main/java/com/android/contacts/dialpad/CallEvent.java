package com.android.contacts.dialpad;

/**
 * The digits were cleared: the recent calls come back under the dialpad.
 */
final class CallEvent implements Runnable {
    private final DialpadFragment fragment;

    CallEvent(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is detached, or if digits were typed again before this
        // ran.
        if (fragment.getActivity() != null && fragment.isInputEmpty()) {
            fragment.refreshAdapters();
        }
    }
}
