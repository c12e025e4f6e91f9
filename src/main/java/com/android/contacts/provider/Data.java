package com.android.contacts.provider;

import android.net.Uri;

import com.android.contacts.contract.DataUris;

/**
 * Data rows of the app's provider, as the contacts list reads them.
 */
public class Data {
    /**
     * This is the same Uri as DataUris.CONTENT_URI.
     */
    public static final Uri CONTENT_URI = DataUris.CONTENT_URI;
}
