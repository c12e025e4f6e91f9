package com.android.contacts.calllog;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.contacts.contract.ContactUriBuilder;
import com.android.contacts.contract.PhoneUris;

/**
 * Finds the saved contact behind a number; null when the number belongs to no contact.
 */
public class CallLogLookup {
    private final Context context;
    private final String currentCountryIso;

    public CallLogLookup(Context context, String currentCountryIso) {
        this.context = context;
        this.currentCountryIso = currentCountryIso;
    }

    public Uri lookup(String number, String countryIso) {
        // A null or empty number returns null without querying.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // The number is encoded as one path segment, so characters such as '/' or '#' stay part of
        // the number.
        Uri uri = Uri.withAppendedPath(PhoneUris.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"contact_id"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first match is used when several contacts share the number.
            return cursor.moveToFirst() ? ContentUris.withAppendedId(ContactUriBuilder.CONTENT_URI, cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
