package com.android.contacts.editor;

/**
 * A changed name looks for contacts it may duplicate.
 */
final class NameEditorListener implements EditorListener {
    private final ContactEditorFragment fragment;

    NameEditorListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequest(int request) {
        // Only field changes count, and only while the fragment is attached and has a raw contact
        // editor.
        if (request == FIELD_CHANGED && fragment.isAdded() && fragment.rawContactEditor != null) {
            fragment.onEditorFocused(fragment.rawContactEditor);
        }
    }
}
