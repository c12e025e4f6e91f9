package com.android.contacts.provider;

import android.net.Uri;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Contacts of the app's provider, as the contacts list reads them.
 */
public class Contacts {
    public static final Uri CONTENT_URI = ContactUriBuilder.CONTENT_URI;
    /**
     * This is the same value as ContactUriBuilder.contentUri. StatusUris appends provider_status
     * to it.
     */
    public static final Uri PROFILE_ROOT_URI = ContactUriBuilder.contentUri;
    public static final Uri SEARCH_URI = ContactUriBuilder.CONTENT_FILTER_URI;

    public static Uri buildContactUri(long contactId, String lookupKey) {
        return ContactUriBuilder.getLookupUri(contactId, lookupKey);
    }
}
