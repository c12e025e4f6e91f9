/*
 * Supplies the column list for phone picker queries, switching the display-name column and the
 * sort-key column by two int arguments. Readers fetch values by index, so the order of the array
 * must stay fixed.
 */
package com.android.contacts.picker;

import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactProjection {


    /**
     * One shared array whose index 7 and index 9 are overwritten on every getProjection call.
     */
    private static final String[] PROJECTION = new String[] {
        "_id",
        "data2",
        "data3",
        Phone.NUMBER,
        Phone.CONTACT_ID,
        Phone.LOOKUP_KEY,
        Phone.PHOTO_ID,
        Phone.DISPLAY_NAME, /*display_name*/
        "data4",
        Phone.SORT_KEY_PRIMARY, /*sort_key*/
        "phonebook_label"
    };

    /**
     * Returns the same array instance each time, so an earlier caller's array sees later changes.
     * A value of 2 picks the alternative name or sort key; any other value picks the primary one.
     */
    public static String[] getProjection(int searchType, int listSortOrder){
        final boolean sortFirstByPinyin = (searchType == 2);
        final boolean sortByPinyin = (listSortOrder == 2);
        if (sortFirstByPinyin) {
            PROJECTION[7] = Phone.DISPLAY_NAME_ALTERNATIVE;
        }else {
            PROJECTION[7] = Phone.DISPLAY_NAME;
        }
        if (sortByPinyin) {
            PROJECTION[9] = Phone.SORT_KEY_ALTERNATIVE;
        }else{
            PROJECTION[9] = Phone.SORT_KEY_PRIMARY;
        }
        return PROJECTION;
    }
}
