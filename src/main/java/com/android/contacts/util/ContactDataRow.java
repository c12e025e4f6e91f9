package com.android.contacts.util;

/**
 * One data row of a contact as shown in a snippet: its id, its kind, its text, and the account and
 * contact it belongs to.
 */
public class ContactDataRow {
    private final long id;
    private final String mimeType;
    private final String text;
    private final String accountType;
    private final String accountName;
    private final long contactId;

    public ContactDataRow(long id, String mimeType, String text, String accountType, String accountName,
            long contactId) {
        this.id = id;
        this.mimeType = mimeType;
        this.text = text;
        this.accountType = accountType;
        this.accountName = accountName;
        this.contactId = contactId;
    }

    public long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getText() {
        return text;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getContactId() {
        return contactId;
    }
}
