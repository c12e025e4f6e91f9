package com.android.contacts.smartisanosquickcontact;

/**
 * Columns of the card's query over a contact's data rows. A phone row keeps its favourite flag in
 * data15.
 */
public class ContactQuery {
    /**
     * Readers index these columns by position, ContactDataItem using 2, 3, 4, 15 and 18, so
     * reordering or inserting shifts them.
     */
    public static final String[] PROJECTION = new String[] {
            "_id", "account_type", "data1", "data2", "data3", "is_primary", "is_super_primary",
            "data4", "data5", "data6", "data7", "data8", "data9", "mimetype", "data14", "data15",
            "raw_contact_id", "account_name", "contact_id"
    };
}
