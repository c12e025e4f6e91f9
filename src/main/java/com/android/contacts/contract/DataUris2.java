package com.android.contacts.contract;

import android.net.Uri;

/**
 * The profile in the app's provider: profile, profile/raw_contacts, profile/data.
 */
public class DataUris2 {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "profile");
    public static final Uri RAW_CONTACTS_URI = Uri.withAppendedPath(CONTENT_URI, "raw_contacts");
}
