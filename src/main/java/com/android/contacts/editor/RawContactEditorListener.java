package com.android.contacts.editor;

/**
 * Listener of a raw contact editor: removing a raw contact splits the contact apart (save mode 2).
 */
final class RawContactEditorListener {
    private final ContactEditorFragment fragment;

    RawContactEditorListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every remove request saves with mode 2, whichever raw contact asked.
     */
    public void onRemoveRequested(long rawContactId) {
        fragment.saveContact(2);
    }
}
