package com.android.contacts;

import android.content.Context;
import android.content.CursorLoader;

import com.android.contacts.contract.DataUris;

/**
 * Loads the membership rows of one group, ordered by the sort key of the given sort order.
 */
public final class MembersLoaderFactory {
    private MembersLoaderFactory() {
    }

    /**
     * data1 of a membership row holds the group's row id. Any sort order other than 2 sorts by the
     * primary key.
     */
    public static CursorLoader createLoader(Context context, long groupId, String[] projection, int sortOrder) {
        return new CursorLoader(context, DataUris.CONTENT_URI, projection, "mimetype=? AND data1=?",
                new String[] {"vnd.android.cursor.item/group_membership", String.valueOf(groupId)},
                sortOrder == 2 ? "sort_key_alt" : "sort_key");
    }
}
