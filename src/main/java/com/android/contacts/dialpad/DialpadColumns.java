/*
 * Supplies the projection for the contact data query, switching index 5 between sort_key and
 * sort_key_alt according to the sort order.
 */
package com.android.contacts.dialpad;

final class DialpadColumns {
    private static final String[] projection = new String[]{"data1", "contact_id", "is_super_primary", "data2", "data3", "sort_key", "_id"};

    public static final String[] getProjection(int sortOrder) {
        // A sortOrder of 2 selects sort_key_alt and any other value sort_key; the shared static
        // array is edited in place and returned.
        if (sortOrder == 2) {
            projection[5] = "sort_key_alt";
        } else {
            projection[5] = "sort_key";
        }
        return projection;
    }
}
