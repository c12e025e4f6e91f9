package com.android.contacts.util;

/**
 * One data row of a contact as shown in a snippet: its id, its kind, its text, and the account it
 * belongs to.
 */
public class ContactDataRow {
    private final long id;
    private final String mimeType;
    private final String text;
    private final String accountType;
    private final String accountName;

    public ContactDataRow(long id, String mimeType, String text, String accountType, String accountName) {
        this.id = id;
        this.mimeType = mimeType;
        this.text = text;
        this.accountType = accountType;
        this.accountName = accountName;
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
}
