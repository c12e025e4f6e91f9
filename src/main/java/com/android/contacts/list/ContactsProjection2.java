/*
 * Two projections that match column for column, differing only in whether the last column is
 * display_name or display_name_alt.
 */
package com.android.contacts.list;

public class ContactsProjection2 {
    static final String[] PROJECTION_DISPLAY_NAME = new String[]{"_id", "data2", "data3", "data1", "photo_id", "display_name"};
    static final String[] PROJECTION_DISPLAY_NAME_ALT = new String[]{"_id", "data2", "data3", "data1", "photo_id", "display_name_alt"};
}
