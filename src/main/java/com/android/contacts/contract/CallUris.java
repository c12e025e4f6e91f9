package com.android.contacts.contract;

import android.net.Uri;

import com.android.providers.contacts.calllog.CallLogUris;

/**
 * Calls of the app's call log provider.
 */
public class CallUris {
    /**
     * The same Uri object as CallLogUris.CONTENT_URI.
     */
    public static final Uri CONTENT_URI = CallLogUris.CONTENT_URI;
}
