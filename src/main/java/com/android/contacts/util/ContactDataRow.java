package com.android.contacts.util;

/**
 * One data row of a contact as shown in a snippet: its kind and its text.
 */
public class ContactDataRow {
    private final String mimeType;
    private final String text;

    public ContactDataRow(String mimeType, String text) {
        this.mimeType = mimeType;
        this.text = text;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getText() {
        return text;
    }
}
