package com.android.contacts.provider;

import android.net.Uri;

import com.android.contacts.contract.ContactUriBuilder;

/**
 * Provider status of the app's provider (column status).
 */
public class StatusUris {
    /**
     * This is ContactUriBuilder.contentUri with "/provider_status" appended.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactUriBuilder.contentUri, "provider_status");
}
