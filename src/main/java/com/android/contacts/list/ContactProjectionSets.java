/*
 * Column lists for the picker cursor that are identical except for the primary or alternative
 * display name in the last slot.
 */
package com.android.contacts.list;

public class ContactProjectionSets {
    static final String[] contactProjection = new String[]{"_id", "data2", "data3", "data1", "photo_id", "display_name"};
    static final String[] contactProjectionAlt = new String[]{"_id", "data2", "data3", "data1", "photo_id", "display_name_alt"};
}
