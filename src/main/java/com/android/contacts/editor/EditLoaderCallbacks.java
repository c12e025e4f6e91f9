package com.android.contacts.editor;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import com.android.contacts.ContactDetail;
import com.android.contacts.ContactLoader;

/**
 * Loader 1: the contact being edited, from the editor's lookup URI.
 */
final class EditLoaderCallbacks implements LoaderManager.LoaderCallbacks<ContactDetail> {
    private final ContactEditorFragment fragment;

    EditLoaderCallbacks(ContactEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<ContactDetail> onCreateLoader(int id, Bundle args) {
        return new ContactLoader(fragment.context, fragment.lookupUri, true, false, true);
    }

    @Override
    public void onLoadFinished(Loader<ContactDetail> loader, ContactDetail data) {
        // A missing or invalid contact ends editing through onReverted. Without a callback,
        // nothing else happens.
        if (data == null || !data.isValid()) {
            Log.i(ContactEditorFragment.TAG, "No contact found. Closing activity");
            if (fragment.callback != null) {
                fragment.callback.onReverted();
            }
            return;
        }
        // The status becomes 1 only for a valid contact, and before it is bound.
        fragment.editorStatus = 1;
        ContactEditorFragment.access$13200(fragment, data);
    }

    /**
     * Nothing is released here; what was bound stays in the editor.
     */
    @Override
    public void onLoaderReset(Loader<ContactDetail> loader) {
    }
}
