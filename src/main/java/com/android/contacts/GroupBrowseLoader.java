package com.android.contacts;

import android.content.Context;
import android.content.CursorLoader;

import com.android.contacts.contract.GroupUris;

/**
 * Loads the groups that are not deleted, with their member counts, ordered by account and title.
 */
public final class GroupBrowseLoader extends CursorLoader {
    /**
     * The index constants below must follow this column order.
     */
    public static final String[] COLUMNS = new String[] {"account_name", "account_type", "data_set",
            "_id", "title", "summ_count", "group_is_read_only"};
    public static final int ACCOUNT_NAME = 0;
    public static final int ACCOUNT_TYPE = 1;
    public static final int DATA_SET = 2;
    public static final int GROUP_ID = 3;
    public static final int TITLE = 4;
    public static final int MEMBER_COUNT = 5;
    public static final int IS_READ_ONLY = 6;

    public GroupBrowseLoader(Context context) {
        // Deleted groups are left out. Rows sort by account type first, then account name, data
        // set and title.
        super(context, GroupUris.CONTENT_SUMMARY_URI, COLUMNS, "deleted=0", null,
                "account_type, account_name, data_set, title");
    }
}
