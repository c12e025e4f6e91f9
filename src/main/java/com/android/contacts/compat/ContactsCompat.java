package com.android.contacts.compat;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

/**
 * Contact lookups that work on the legacy contacts authority too.
 */
public class ContactsCompat {
    /**
     * The platform returns null when no contact matches the lookup uri.
     */
    public static Uri lookupContact(ContentResolver resolver, Uri lookupUri) {
        return Contacts.lookupContact(resolver, lookupUri);
    }
}
