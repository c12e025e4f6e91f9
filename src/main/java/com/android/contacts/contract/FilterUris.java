package com.android.contacts.contract;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * Email addresses of the app's provider (data/emails, data/emails/filter).
 */
public class FilterUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataUris.CONTENT_URI, "emails");
    public static final Uri SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    /**
     * A custom type with a non-empty label returns that label. Any other type gets the platform's
     * text for it.
     */
    public static CharSequence getTypeLabel(Resources res, int type, CharSequence label) {
        return Email.getTypeLabel(res, type, label);
    }
}
