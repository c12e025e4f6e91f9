package com.android.contacts.contract;

import android.net.Uri;

/**
 * Directories of the app's provider (only the local one).
 */
public class DirectoryUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "directories");
}
