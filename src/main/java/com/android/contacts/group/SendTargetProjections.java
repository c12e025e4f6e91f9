package com.android.contacts.group;

/**
 * Projections of the phone and email rows a group message is sent to: 0 data id, 1 type, 2 label,
 * 3 number or address, 4 contact id, 5 lookup key, 6 photo id, 7 display name, 8 sort key, 9
 * photo URI, 10 raw contact id.
 */
final class SendTargetProjections {
    private SendTargetProjections() {
    }

    /**
     * Phone and email share one column list, so the indexes in the class comment hold for both.
     */
    static String[] phoneProjection(int displayOrder, int sortOrder) {
        return projection(displayOrder, sortOrder);
    }

    static String[] emailProjection(int displayOrder, int sortOrder) {
        return projection(displayOrder, sortOrder);
    }

    private static String[] projection(int displayOrder, int sortOrder) {
        // Readers use these columns by position, so inserting a column shifts every later index.
        // Order 2 selects the alternative name or sort key.
        return new String[] {"_id", "data2", "data3", "data1", "contact_id", "lookup", "photo_id",
                displayOrder == 2 ? "display_name_alt" : "display_name",
                sortOrder == 2 ? "sort_key_alt" : "sort_key", "photo_uri", "raw_contact_id"};
    }
}
