package com.android.contacts.smartisanosquickcontact;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The data kinds the card shows; a row of any other kind is not kept.
 */
public class ContactsProjection {
    private static ContactsProjection instance;
    /**
     * Only phone rows are kept.
     */
    private final List<String> mimeTypes = Arrays.asList("vnd.android.cursor.item/phone_v2");

    /**
     * The context is not used; every caller shares one instance.
     */
    public static synchronized ContactsProjection getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsProjection();
        }
        return instance;
    }

    public boolean matchesProjection(QuickContactInfo item) {
        // A phone row whose data text is null is dropped as well.
        return mimeTypes.contains(item.getTitle()) && item.getDataType() != null;
    }
}
