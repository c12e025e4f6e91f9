package com.android.contacts.list;

/**
 * The phone-row columns of the city list, in the positions its loader reads: the number's city
 * (data12) and its letters (data13) last. Name order 2 picks the alternative display name, sort
 * order 2 the alternative sort key.
 */
class PhoneProjections {

    static String[] getProjection(int nameOrder, int sortOrder) {
        // Every index the loader reads depends on this order, so inserting a column shifts all
        // later ones. Province is always NULL, and city repeats data12.
        return new String[] {"data1", "contact_id", "is_primary", "data2", "data3",
                sortOrder == 2 ? "sort_key_alt" : "sort_key", "account_type", "lookup",
                nameOrder == 2 ? "display_name_alt" : "display_name", "account_name", "photo_id",
                "raw_contact_id", "_id", "data12", "data13", "NULL AS province", "data12 AS city"};
    }
}
