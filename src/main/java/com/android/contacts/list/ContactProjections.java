package com.android.contacts.list;

/**
 * Holds one shared projection array for the favorites query.
 */
class ContactProjections {

    private static final String[] projectionColumns = new String[]{"raw_contact_id", "data1", "data2", "data3", "data4", "data14", "_id", "photo_id", "lookup", "display_name", "contact_id"};

    // Column 9 is switched in place to the display name column matching the name order.
    public static String[] projectionFor(int nameOrder) {
        // The shared array is changed in place, so every caller sees the latest name order. Order
        // 2 picks the alternate name.
        if (nameOrder == 2) {
            projectionColumns[9] = "display_name_alt";
        } else {
            projectionColumns[9] = "display_name";
        }
        return projectionColumns;
    }
}
