package com.android.contacts;

class ExportFields {
    /**
     * Field names in a fixed order. The array reference is final, but its entries can still be
     * reassigned.
     */
    static final String[] FIELDS = new String[] {
        "displayName",
        "packageName",
        "typeResourceId",
        "accountType",
        "accountName",
        "exportSupport",
    };
}
