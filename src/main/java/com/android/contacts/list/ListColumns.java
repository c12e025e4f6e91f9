/*
 * Fixed array of column names, with _id as the last entry.
 */
package com.android.contacts.list;

class ListColumns {
    static final String[] listColumns = new String[]{"displayName", "packageName", "typeResourceId", "accountType", "accountName", "exportSupport", "_id"};
}
