package com.android.contacts.list;

import android.net.Uri;

/**
 * Told which contact a picker list's row stands for when it is tapped.
 */
public interface ContactSelectionListener {
    /**
     * Called with the URI of the tapped row's contact.
     */
    void onContactSelected(Uri uri);
}
