package com.android.contacts.editor;

import android.content.DialogInterface;

/**
 * A cancelled favourite dialog still saves, with the favourites unchanged.
 */
final class FavoriteCancelListener implements DialogInterface.OnCancelListener {
    private final ContactEditorFragment fragment;

    FavoriteCancelListener(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling does not stop the save. It saves just as the done button does.
        fragment.saveWithDefaultMode();
    }
}
