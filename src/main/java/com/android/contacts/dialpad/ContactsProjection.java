/*
 * Builds the column list for a phone-number query, using the alternative display name or sort key
 * when the matching order argument is 2.
 */
package com.android.contacts.dialpad;

import android.provider.ContactsContract.CommonDataKinds.Phone;

class ContactsProjection {
    /**
     * One static array is changed in place and returned, so every caller holds the same array and
     * sees the columns from the latest call.
     */
    private static final String[] columns = new String[] {
            Phone._ID, Phone.DISPLAY_NAME, Phone.TIMES_CONTACTED,
            Phone.PHOTO_THUMBNAIL_URI, Phone.SORT_KEY_PRIMARY,
            Phone.LOOKUP_KEY };

    public static String[] getProjection(int nameOrder, int sortOrder) {
        if (nameOrder == 2)
            columns[1] = "display_name_alt";
        else
            columns[1] = "display_name";
        if (sortOrder == 2)
            columns[4] = "sort_key_alt";
        else
            columns[4] = "sort_key";
        return columns;
    }

}
