package com.android.contacts.contract;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Contacts of the app's own provider (authority com.draberen.contacts).
 */
public class ContactUriBuilder {
    public static final String AUTHORITY = "com.draberen.contacts";
    /**
     * The provider root. Every other uri in this package is appended to it.
     */
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY);
    public static final Uri CONTENT_URI = Uri.withAppendedPath(contentUri, "contacts");
    public static final Uri CONTENT_LOOKUP_URI = Uri.withAppendedPath(CONTENT_URI, "lookup");
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    /** Lookup uri of a contact: contacts/lookup/KEY/ID, or contacts/ID when the key is empty. */
    public static Uri getLookupUri(long contactId, String lookupKey) {
        if (lookupKey == null || lookupKey.length() == 0) {
            return ContentUris.withAppendedId(CONTENT_URI, contactId);
        }
        return ContentUris.withAppendedId(Uri.withAppendedPath(CONTENT_LOOKUP_URI, lookupKey), contactId);
    }

    /**
     * Gives the same result as getLookupUri.
     */
    public static Uri buildContactUri(long contactId, String lookupKey) {
        return getLookupUri(contactId, lookupKey);
    }
}
