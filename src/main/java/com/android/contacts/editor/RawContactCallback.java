package com.android.contacts.editor;

import android.net.Uri;

import com.android.contacts.model.AccountWithDataSet;

/**
 * Listener of a read-only raw contact editor: its account's own editor should take the raw contact.
 */
public interface RawContactCallback {
    /**
     * rawContactUri ends in -1 when the raw contact had no id.
     */
    void onRawContactSaved(AccountWithDataSet account, Uri rawContactUri);
}
