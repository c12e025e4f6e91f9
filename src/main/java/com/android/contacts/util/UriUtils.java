/*
 * Null-tolerant helpers for comparing Uris and converting between Uri and String: null maps to
 * null, and two nulls count as equal.
 */
package com.android.contacts.util;

import android.net.Uri;

public class UriUtils {

    public static boolean isUriEqual(Uri uri1, Uri uri2) {
        if (uri1 == null && uri2 == null) {
            return true;
        }
        if (uri1 == null || uri2 == null) {
            return false;
        }
        return uri1.equals(uri2);
    }

    public static Uri parseUri(String uriStr) {
        if(uriStr == null) {
            return null;
        }
        return Uri.parse(uriStr);
    }

    public static String uriToString(Uri uri) {
        if(uri == null) {
            return null;
        }
        return uri.toString();
    }

}
