package com.android.contacts.lunar;

/**
 * A date on the Chinese lunar calendar; month and day count from 1.
 */
public class LunarDate {
    public int year;
    public int month;
    /**
     * Defaults to 1 so a date built with only year and month is still a valid day.
     */
    public int day = 1;
    public int type;
}
