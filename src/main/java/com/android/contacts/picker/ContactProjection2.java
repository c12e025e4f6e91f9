/*
 * Supplies the column list for the picker's contact queries, switching the name column (index 7)
 * and the sort-key column (index 8) between their primary and alternative forms.
 */
package com.android.contacts.picker;

public class ContactProjection2 {
    private static final String[] projection = new String[]{
            "_id",
            "data2",
            "data3",
            "data1",
            "contact_id",
            "lookup",
            "photo_id",
            "display_name",
            "sort_key",
            "phonebook_label"
    };

    // A value of 2 selects the alternative display name or sort key column
    public static String[] buildProjection(int searchDisplayOrder, int searchListDisplayOrder) {
        if (searchDisplayOrder == 2) {
            projection[7] = "display_name_alt";
        } else {
            projection[7] = "display_name";
        }
        if (searchListDisplayOrder == 2) {
            projection[8] = "sort_key_alt";
        } else {
            projection[8] = "sort_key";
        }
        // The one static array is rewritten and returned on every call, so all callers hold the
        // same object and see the latest choice.
        return projection;
    }
}
