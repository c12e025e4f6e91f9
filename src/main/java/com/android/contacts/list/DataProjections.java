package com.android.contacts.list;

/**
 * Columns of a contact's entity rows as ContactDetailCacheManager reads them by index: contact
 * columns 0-13, raw contact columns 14-27, data columns 28-53, status columns 54-60, then photo URI,
 * voicemail flag, ringtone and the profile flag.
 */
final class DataProjections {
    /**
     * Not instantiable; the class only holds the column array.
     */
    private DataProjections() {
    }

    /**
     * Positions are the contract: adding or moving a column shifts every later index, e.g. data_id
     * sits at 28, data1 at 29, mimetype at 51 and is_user_profile at 64, for 65 columns in all.
     */
    static final String[] PROJECTION = new String[] {
            "name_raw_contact_id", "display_name_source", "lookup", "display_name", "display_name_alt",
            "phonetic_name", "photo_id", "starred", "contact_presence", "contact_status",
            "contact_status_ts", "contact_status_res_package", "contact_status_label", "contact_id",
            "raw_contact_id", "account_name", "account_type", "data_set", "account_type_and_data_set",
            "dirty", "version", "sourceid", "sync1", "sync2", "sync3", "sync4", "deleted",
            "name_verified", "data_id", "data1", "data2", "data3", "data4", "data5", "data6", "data7",
            "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15", "data_sync1",
            "data_sync2", "data_sync3", "data_sync4", "data_version", "is_primary", "is_super_primary",
            "mimetype", "res_package", "group_sourceid", "mode", "chat_capability", "status",
            "status_res_package", "status_icon", "status_label", "status_ts", "photo_uri",
            "send_to_voicemail", "custom_ringtone", "is_user_profile"};
}
