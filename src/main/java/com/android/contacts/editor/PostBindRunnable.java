package com.android.contacts.editor;

/**
 * After an existing contact is bound, the keyboard stays closed.
 */
final class PostBindRunnable implements Runnable {
    private final ContactEditorFragment fragment;

    /**
     * Holds the fragment strongly until this runnable is dropped.
     */
    PostBindRunnable(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideKeyboard();
    }
}
