package com.android.contacts.contract;

import android.net.Uri;

/**
 * Data rows of the app's provider.
 */
public class DataUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "data");
}
