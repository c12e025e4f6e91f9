/*
 * Holds one row of a contact list as a mutable record built on SortableContact, with public fields
 * for names, sort and search keys, account, phone data, grouping and selection state. The item
 * type is fixed when the object is constructed and can only be read afterwards. Every other field
 * is assigned directly by whoever builds or binds the item. copy() gives a new instance of the
 * same item type that carries a chosen subset of the fields.
 */
package com.android.contacts.list;

import android.net.Uri;

import java.util.HashMap;

public class ContactItemInfo extends SortableContact {
    public boolean checked = false;
    public String displayName3 = "";
    public long groupId = 0;
    /**
     * Set only by the constructor and has no setter, so an instance's item type cannot change
     * after creation.
     */
    private int itemType = 0;
    public long lastModified = 0;
    public String lookupKey3 = "";
    public int viewType = 1;
    public String sectionTitle;
    public HashMap extras;
    public int count;
    public long contactId;
    public Uri uri;
    public int type;
    public CharSequence label;
    public boolean primary;
    public int position = 0;
    public String note = null;
    public int flags = 0;
    public String accountName = "";
    public String accountType = "";
    public String dataSet = "";
    /**
     * Both ids start at -1 until a caller assigns real values, and copy() carries both over.
     */
    public long dataId = -1;
    public long rawContactId = -1;
    public boolean selected = false;
    public String sortKey3 = "";
    public String searchKey = "";
    public String photoKey = "";
    public String nameLabel = "";
    public String phoneticName2 = "";
    public String separator = "~";
    public int index = -1;
    public long id;
    public long photoId;
    public Uri photoUri;
    public String displayName2;
    public boolean hasDisplayName;
    public String nameSortKey;
    public String section;
    public String sectionLetter;
    public String indexLetter;
    public String headerText;
    public String groupTitle;
    public String groupSortKey;
    public String groupInitial;
    public String number;
    public HashMap<Long, String> numbers;
    public long phoneDataId;
    public int phoneType;
    public String phoneLabel;
    public CharSequence typeLabel;
    public String region;
    public String subRegion;
    public int simSlot;
    public int timesContacted;
    public String value;

    public ContactItemInfo(int type) {
        this.itemType = type;
    }

    public int getItemType() {
        return this.itemType;
    }

    @Override
    public String toString() {
        // Returns the inherited display name, which is null if it was never set, so any widget
        // that renders items through toString shows that name.
        return this.displayName;
    }

    /**
     * Copies the inherited display name, starred flag, phonetic name and sort key, plus the own
     * fields listed. Fields not assigned here, such as checked, contactId, uri, numbers or extras,
     * keep their declared defaults in the copy. Reference fields such as label are shared with the
     * source, not cloned.
     */
    public ContactItemInfo copy() {
        ContactItemInfo dup = new ContactItemInfo(this.itemType);
        dup.displayName = this.displayName;
        dup.starred = this.starred;
        dup.phoneticName = this.phoneticName;
        dup.sortKey = this.sortKey;
        dup.lookupKey3 = this.lookupKey3;
        dup.flags = this.flags;
        dup.count = this.count;
        dup.displayName3 = this.displayName3;
        dup.accountName = this.accountName;
        dup.accountType = this.accountType;
        dup.dataId = this.dataId;
        dup.rawContactId = this.rawContactId;
        dup.type = this.type;
        dup.label = this.label;
        dup.primary = this.primary;
        dup.groupId = this.groupId;
        dup.lastModified = this.lastModified;
        dup.selected = this.selected;
        dup.sortKey3 = this.sortKey3;
        dup.searchKey = this.searchKey;
        dup.photoKey = this.photoKey;
        dup.position = this.position;
        dup.nameLabel = this.nameLabel;
        dup.phoneticName2 = this.phoneticName2;
        dup.separator = this.separator;
        dup.sectionTitle = this.sectionTitle;
        return dup;
    }
}
