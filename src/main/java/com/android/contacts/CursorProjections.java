package com.android.contacts;

/**
 * Projection of the group member rows: 0 contact id, 1 photo URI, 2 lookup key, 3 display name, 4
 * type, 5 label, 6 raw contact id, 7 sort key, 8 photo id. Display order 2 and sort order 2 pick
 * the alternative name and key.
 */
public final class CursorProjections {
    private CursorProjections() {
    }

    /**
     * The positions in the class comment are fixed and readers depend on them. Any order other
     * than 2 picks the primary name and sort key.
     */
    public static String[] groupMemberProjection(int displayOrder, int sortOrder) {
        return new String[] {"contact_id", "photo_uri", "lookup",
                displayOrder == 2 ? "display_name_alt" : "display_name", "data2", "data3", "raw_contact_id",
                sortOrder == 2 ? "sort_key_alt" : "sort_key", "photo_id"};
    }
}
