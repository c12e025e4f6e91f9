package com.android.contacts.contract;

import android.net.Uri;

/**
 * Raw contacts of the app's provider; they keep the phone's id as android_raw_contact_id.
 */
public class ContactUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "raw_contacts");
    public static final Uri CONTACTS_URI = ContactUriBuilder.CONTENT_URI;
}
