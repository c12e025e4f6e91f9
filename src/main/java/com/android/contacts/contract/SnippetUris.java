package com.android.contacts.contract;

import android.net.Uri;

/**
 * Stream items of a contact, opened by the account's view activity.
 */
public class SnippetUris {
    /**
     * Resolved against ContactUriBuilder.contentUri, like the other contract URIs.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "stream_items");
}
