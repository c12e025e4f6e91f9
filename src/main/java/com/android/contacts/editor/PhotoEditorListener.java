package com.android.contacts.editor;

/**
 * Listener of a photo editor: REQUEST_PICK_PHOTO starts the photo pick.
 */
public interface PhotoEditorListener extends EditorListener {
}
