package com.android.contacts.contract;

import android.net.Uri;

/**
 * Email rows of the app's provider.
 */
public class EmailUris {
    /**
     * The same Uri object as FilterUris.CONTENT_URI, which is data/emails.
     */
    public static final Uri CONTENT_URI = FilterUris.CONTENT_URI;
}
