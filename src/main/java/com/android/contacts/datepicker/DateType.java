/*
 * Date kinds; the dialog saves the ordinal, so constant order matters.
 */
package com.android.contacts.datepicker;

public enum DateType {
    EVENT,
    BIRTHDAY,
    BIRTHDAY_LUNAR
}
