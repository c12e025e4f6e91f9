package com.android.contacts.smartisanosquickcontact;

import android.content.Context;

import com.android.contacts.ContactUtils;
import com.android.contacts.list.SortableContact;

/**
 * One row of the group dialog. Type 2 is a group, type 1 the trailing "new group" row. A group the
 * contact already belongs to has the id of its membership row in dataId.
 */
public class GroupItem extends SortableContact {
    private final int itemType;
    private final long groupId;
    private final String title;
    private final String accountName;
    private final String accountType;
    private final long dataId;
    private boolean checked;

    public GroupItem(Context context, int itemType, long groupId, String title, String accountName,
            String accountType, boolean checked, long dataId) {
        this.itemType = itemType;
        this.groupId = groupId;
        this.title = title;
        this.accountName = accountName;
        this.accountType = accountType;
        this.checked = checked;
        this.dataId = dataId;
        // Sort fields are filled only when there is a title; a row without one keeps the inherited
        // defaults.
        if (title != null) {
            this.displayName = title;
            this.sortKey = title;
            this.phoneticName = title;
            // lookupKey holds the title's section letter, not a contact key.
            this.lookupKey = ContactUtils.getSectionLetter(title);
        }
    }

    public int getItemType() {
        return itemType;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Checked now but not a member before.
     */
    public boolean shouldAdd() {
        // dataId -1 means the contact was not a member. Only type 2 rows ever add or remove, so
        // the "new group" row never does.
        return itemType == 2 && checked && dataId == -1;
    }

    /**
     * A member before but unchecked now.
     */
    public boolean shouldRemove() {
        // Mirrors shouldAdd: a row with a membership id that is now unchecked.
        return itemType == 2 && !checked && dataId != -1;
    }
}
