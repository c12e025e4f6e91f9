package com.android.contacts.editor;

import android.view.View;

/**
 * Keeps the favourites as they are and saves.
 */
final class FavoriteDoneListener implements View.OnClickListener {
    private final ContactEditorFragment fragment;

    FavoriteDoneListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is the same save as on cancel, so done and cancel differ only in how the dialog
        // closes.
        fragment.saveWithDefaultMode();
    }
}
