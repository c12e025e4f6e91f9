package com.android.contacts.lunar;

import java.util.Calendar;

/**
 * Converts between solar and lunar dates with the framework's ChineseCalendar.
 */
public class LunarUtils {

    /**
     * With no solar calendar, the first of year/month is used, with month 0-based and the time
     * cleared to midnight in the default zone.
     */
    public static LunarDate toLunarDate(int type, int year, int month, Calendar solar) {
        if (solar == null) {
            solar = Calendar.getInstance();
            solar.clear();
            solar.set(year, month, 1);
        }
        LunarCalendar calendar = new LunarCalendar(java.util.Locale.getDefault());
        calendar.setTimeInMillis(solar.getTimeInMillis());
        LunarDate date = calendar.getLunarDate();
        date.type = type;
        return date;
    }

    /**
     * The result is in the default time zone; clear() drops any fields set by getInstance.
     */
    public static Calendar toSolarCalendar(LunarDate date) {
        LunarCalendar calendar = new LunarCalendar(java.util.Locale.getDefault());
        calendar.setLunarDate(date);
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.setTimeInMillis(calendar.getTimeInMillis());
        return solar;
    }
}
