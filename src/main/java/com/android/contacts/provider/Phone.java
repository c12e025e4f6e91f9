package com.android.contacts.provider;

import android.content.res.Resources;
import android.net.Uri;

import com.android.contacts.contract.PhoneUris;

/**
 * Phone rows of the app's provider, as the contacts list reads them.
 */
public class Phone {
    public static final Uri CONTENT_URI = PhoneUris.CONTENT_URI;

    public static CharSequence getLabel(Resources res, int type, CharSequence label) {
        // Labels come from PhoneUris, not from the platform Phone class.
        return PhoneUris.getTypeLabel(res, type, label);
    }
}
