/*
 * Holds four column lists for contact queries that differ only in the name column (display_name or
 * display_name_alt) and the sort key column (sort_key or sort_key_alt). Each has the same ten
 * columns in the same order, so a column's index is the same whichever projection is used.
 */
package com.android.contacts.list;

class ContactsProjection {
    static final String[] PROJECTION_ALT_NAME = new String[]{"_id", "display_name_alt", "times_contacted", "photo_id", "photo_thumb_uri", "sort_key", "lookup", "name_raw_contact_id", "has_phone_number", "phonebook_label"};
    static final String[] PROJECTION_ALT_NAME_SORT = new String[]{"_id", "display_name_alt", "times_contacted", "photo_id", "photo_thumb_uri", "sort_key_alt", "lookup", "name_raw_contact_id", "has_phone_number", "phonebook_label"};
    static final String[] PROJECTION_ALT_SORT = new String[]{"_id", "display_name", "times_contacted", "photo_id", "photo_thumb_uri", "sort_key_alt", "lookup", "name_raw_contact_id", "has_phone_number", "phonebook_label"};
    static final String[] PROJECTION_PRIMARY = new String[]{"_id", "display_name", "times_contacted", "photo_id", "photo_thumb_uri", "sort_key", "lookup", "name_raw_contact_id", "has_phone_number", "phonebook_label"};

    ContactsProjection() {
    }
}
