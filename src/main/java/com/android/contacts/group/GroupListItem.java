package com.android.contacts.group;

import android.content.ContentUris;
import android.net.Uri;

import com.android.contacts.contract.GroupUris;

/**
 * One row of the group browse list.
 */
public class GroupListItem {
    private final String accountName;
    private final String accountType;
    private final String dataSet;
    private final long groupId;
    private final String title;
    private final int memberCount;
    private final boolean readOnly;

    public GroupListItem(String accountName, String accountType, String dataSet, long groupId,
            String title, int memberCount, boolean readOnly) {
        this.accountName = accountName;
        this.accountType = accountType;
        this.dataSet = dataSet;
        this.groupId = groupId;
        this.title = title;
        this.memberCount = memberCount;
        this.readOnly = readOnly;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDataSet() {
        return dataSet;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * A new Uri is built on each call, so compare results with equals. For example, group id 7
     * gives CONTENT_URI with "/7" appended.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(GroupUris.CONTENT_URI, groupId);
    }
}
