package com.android.providers.contacts.calllog;

import android.net.Uri;

/**
 * Root of the app's own call log provider.
 */
public class CallLogContract {
    public static final String AUTHORITY = "smartisan.call_log";
    /**
     * Every URI of this provider is built on this root.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
