package com.android.contacts.editor;

/**
 * Requests an editor field sends to whoever listens to it.
 */
public interface EditorListener {
    int REQUEST_PICK_PHOTO = 1;
    /**
     * LabeledEditorView sends this after it has stored a changed field.
     */
    int FIELD_CHANGED = 2;

    void onRequest(int request);
}
