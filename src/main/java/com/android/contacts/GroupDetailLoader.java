package com.android.contacts;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

/**
 * Loads one group: 0 account name, 1 account type, 2 data set, 3 id, 4 title, 5 member count, 6
 * read-only flag, 7 system id, 8 deleted flag.
 */
public final class GroupDetailLoader extends CursorLoader {
    private static final String[] COLUMNS = new String[] {"account_name", "account_type", "data_set",
            "_id", "title", "summ_count", "group_is_read_only", "system_id", "deleted"};

    /**
     * There is no selection because the URI names one group, so a deleted group is returned too,
     * with its flag in column 8.
     */
    public GroupDetailLoader(Context context, Uri groupUri) {
        super(context, groupUri, COLUMNS, null, null, null);
    }
}
