package com.android.contacts.list;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Receives what a picker returns: the ids picked under a content URI, or one picked entry.
 */
public interface ContactPickListener {
    /**
     * ids is a raw list; picker and listener must agree on its element type.
     */
    void onContactsPicked(Uri uri, ArrayList ids);

    void onContactPicked(Uri uri, String accountName);
}
