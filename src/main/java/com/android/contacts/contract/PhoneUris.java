package com.android.contacts.contract;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Phone numbers of the app's provider (data/phones).
 */
public class PhoneUris {
    /**
     * Nested under DataUris.CONTENT_URI, so phone rows are a subset of the data rows.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(DataUris.CONTENT_URI, "phones");
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");

    /**
     * For a custom type, the platform returns the given label instead of a resource string.
     */
    public static CharSequence getTypeLabel(Resources res, int type, CharSequence label) {
        return Phone.getTypeLabel(res, type, label);
    }
}
