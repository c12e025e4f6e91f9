package com.android.contacts.contract;

import android.net.Uri;

/**
 * Groups of the app's provider.
 */
public class GroupUris {
    /**
     * Both URIs resolve against ContactUriBuilder.contentUri, so they follow the authority it
     * names.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "groups");
    public static final Uri CONTENT_SUMMARY_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "groups_summary");
}
