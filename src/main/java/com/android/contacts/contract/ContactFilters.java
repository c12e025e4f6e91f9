package com.android.contacts.contract;

import android.net.Uri;

/**
 * Contact ids of the app's provider; ids from Profile.MIN_ID up belong to the profile.
 */
public class ContactFilters {
    public static final Uri CONTENT_URI = ContactUriBuilder.CONTENT_URI;

    public static boolean isProfileId(long id) {
        // Inclusive bound equal to Long.MAX_VALUE minus Integer.MAX_VALUE.
        return id >= 9223372034707292160L;
    }
}
