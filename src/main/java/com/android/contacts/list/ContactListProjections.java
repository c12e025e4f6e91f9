package com.android.contacts.list;

/**
 * getProjection returns its own copy of the base array to each caller, set for the given name and
 * sort orders.
 */
class ContactListProjections {
    private static String[] projection;

    static {
        String[] s = new String[7];
        s[0] = "_id";
        s[1] = "display_name";
        s[2] = "sort_key";
        s[3] = "lookup";
        s[4] = "photo_id";
        s[5] = "name_raw_contact_id";
        s[6] = "data1";
        projection = s;
    }

    public static String[] getProjection(int nameOrder, int sortOrder) {
        String[] projection = ContactListProjections.projection.clone();
        // 2 selects the alternative display name or sort key column; any other value selects the
        // primary one.
        if (nameOrder == 2) {
            projection[1] = "display_name_alt";
        } else {
            projection[1] = "display_name";
        }
        if (sortOrder == 2) {
            projection[2] = "sort_key_alt";
        } else {
            projection[2] = "sort_key";
        }
        return projection;
    }
}
