package com.android.contacts.provider;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.contacts.contract.ContactFilters;
import com.android.contacts.contract.ContactUriBuilder;

/**
 * Contacts of the app's provider; contacts/contacts_with_company lists them with their company.
 */
public class ContactsUris {
    public static final Uri CONTENT_URI = ContactUriBuilder.CONTENT_URI;

    public static CharSequence getLabel(Resources res, int type, CharSequence label) {
        // The single-type import makes Phone here the platform class, not
        // com.android.contacts.provider.Phone.
        return Phone.getTypeLabel(res, type, label);
    }

    /**
     * The rule lives in ContactFilters.isProfileId.
     */
    public static boolean isProfileId(long id) {
        return ContactFilters.isProfileId(id);
    }
}
