/*
 * Holds process-wide call settings fixed when the class loads: the telecom package chosen by
 * platform level, a shared counter, and a call log URI that includes voicemails.
 */
package com.android.contacts.util;

import android.net.Uri;
import android.os.Build;

import com.android.providers.contacts.calllog.CallLogUris;

public class CallConstants {
    public static final String callServicePackage;
    public static int counter;
    public static boolean isTelecomApi;
    public static final Uri voicemailUri;

    static {
        // This is true on API 21 and later.
        isTelecomApi = Build.VERSION.SDK_INT > 20;
        callServicePackage = isTelecomApi ? "com.android.server.telecom" : "com.android.phone";
        counter = 0;
        voicemailUri = CallLogUris.CONTENT_URI.buildUpon().appendQueryParameter("allow_voicemails", "true").build();
    }
}
