package com.android.contacts.provider;

import android.net.Uri;

import com.android.contacts.contract.DataUris2;

/**
 * The profile contact of the app's provider.
 */
public class Profile {
    /**
     * The profile uri is DataUris2.CONTENT_URI.
     */
    public static final Uri PROFILE_URI = DataUris2.CONTENT_URI;
}
