package com.android.contacts.group;

/**
 * Raw contact id and display name in the given display order (2 is the alternative).
 */
final class RawContactProjections {
    private RawContactProjections() {
    }

    /**
     * Any order other than 2 uses display_name.
     */
    static String[] nameProjection(int displayOrder) {
        return new String[] {"_id", displayOrder == 2 ? "display_name_alt" : "display_name"};
    }
}
