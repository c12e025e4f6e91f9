/*
 * Holds the parts of one structured name for a raw contact, read and written by column name
 * through setColumn and getColumn. Both methods map the same five column names to the prefix,
 * given, middle, family and suffix fields, and send any other name to displayName. isNamed reports
 * whether the holder belongs to a raw contact and has any part filled in.
 */
package com.android.contacts.util;

import android.text.TextUtils;

public class StructuredName {
    public String displayName = null;
    public String prefix = null;
    public String givenName = null;
    public String middleName = null;
    public String familyName = null;
    public String suffix = null;

    /**
     * -1 means no raw contact is set; isNamed needs a value above zero.
     */
    public Long rawContactId = -1L;

    // "data4", "data2", "data5", "data3" and "data6" are the prefix, given, middle,
    // family and suffix columns; any other column is taken as the display name.
    public void setColumn(String columnName, String value) {
        if (TextUtils.equals("data4", columnName)) {
            prefix = value;
        } else if (TextUtils.equals("data2", columnName)) {
            givenName = value;
        } else if (TextUtils.equals("data5", columnName)) {
            middleName = value;
        } else if (TextUtils.equals("data3", columnName)) {
            familyName = value;
        } else if (TextUtils.equals("data6", columnName)) {
            suffix = value;
        }
        else {
            // A null column name also ends up here, because TextUtils.equals returns false when
            // only one side is null.
            displayName = value;
        }
    }

    public String toString() {
        return "display:" + displayName + " prefix :" + prefix
                + " given:" + givenName + " middle:" + middleName + " family:" + familyName + " suffix:" + suffix;
    }

    /**
     * For example, id 5 with only suffix set gives true, while id 0 with every field set gives
     * false.
     */
    public boolean isNamed() {
        return (rawContactId > 0) && (displayName != null || prefix != null
                || givenName != null || middleName != null || familyName != null ||
                suffix != null);
    }

    /**
     * Return the value stored for the given column; unknown columns map to the
     * display name.
     */
    public String getColumn(String columnName) {
        // Uses the same mapping as setColumn, so a value stored under a column name reads back
        // under that name until another setColumn call writes the same field.
        if (TextUtils.equals("data4", columnName)) {
            return prefix;
        } else if (TextUtils.equals("data2", columnName)) {
            return givenName;
        } else if (TextUtils.equals("data5", columnName)) {
            return middleName;
        } else if (TextUtils.equals("data3", columnName)) {
            return familyName;
        } else if (TextUtils.equals("data6", columnName)) {
            return suffix;
        }
        else {
            return displayName;
        }
    }
}
