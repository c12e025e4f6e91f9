package com.android.providers.contacts.calllog;

import android.net.Uri;

/**
 * Calls of the app's own call log provider (authority smartisan.call_log); rows keep the phone's
 * id as android_calls_id.
 */
public class CallLogUris {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(CallLogContract.CONTENT_URI, "calls");
    public static final Uri CONTENT_FILTER_URI = Uri.withAppendedPath(CONTENT_URI, "filter");
}
