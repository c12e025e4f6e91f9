package com.android.contacts.dialpad;

/**
 * Runs one T9 search of the typed digits off the main thread.
 */
final class SurnameListener implements Runnable {
    private final DialpadFragment fragment;

    SurnameListener(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds no digits of its own, so the fragment's search decides what is searched.
     */
    @Override
    public void run() {
        fragment.performT9Search();
    }
}
