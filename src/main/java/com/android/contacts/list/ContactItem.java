package com.android.contacts.list;

/**
 * One favourite number row: the phone data row, its contact and its place in the favourites
 * order.
 */
public class ContactItem {
    /**
     * Plain public fields with no checks: every field starts at zero or null until a caller sets
     * it.
     */
    public long id;
    public long itemId;
    public long contactId;
    public long rawContactId;
    public String number;
    public int numberType;
    public int type;
    public String label;
    public String customLabel;
    public String name;
    public String displayName;
    public long photoId;
    public String lookupKey;
    public String accountName;
    public int sortIndex;
    public long contactKey;
}
