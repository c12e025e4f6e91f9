package com.android.contacts.model;

/**
 * One kind of data an account type can edit: its mimetype and how the editor shows it.
 */
public class ValueEntry {
    public final String mimeType;
    public final String kind;
    public boolean visible = true;
    public int typeOverallMax = -1;

    /**
     * Mimetype and kind are fixed here; visibility and typeOverallMax can still be changed.
     */
    public ValueEntry(String mimeType, String kind) {
        this.mimeType = mimeType;
        this.kind = kind;
    }
}
