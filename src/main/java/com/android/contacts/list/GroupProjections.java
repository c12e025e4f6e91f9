package com.android.contacts.list;

/**
 * Group columns read by ContactDetailCacheManager.loadGroups.
 */
final class GroupProjections {
    private GroupProjections() {
    }

    /**
     * Read by index; _id is at 4 and title at 5.
     */
    static final String[] PROJECTION = new String[] {"account_name", "account_type", "data_set",
            "account_type_and_data_set", "_id", "title", "auto_add", "favorites"};
}
