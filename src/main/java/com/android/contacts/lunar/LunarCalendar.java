package com.android.contacts.lunar;

import android.icu.util.ChineseCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar for the date picker's wheels. In lunar mode (the default) YEAR is the Gregorian year
 * in which the lunar year starts and MONTH / DAY_OF_MONTH count lunar months and days from 1; in
 * solar mode the fields are those of java.util.Calendar. Year 4 stands for a date with no year.
 */
public class LunarCalendar {

    private static final int NO_YEAR = 4;
    /**
     * Subtracted from ChineseCalendar.EXTENDED_YEAR to get the YEAR value this class reports.
     */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * Index is day / 10, so days 1-9 take the first prefix, 11-19 the second, 21-29 the third and
     * 30 the last.
     */
    private static final String[] DAY_PREFIX = {"初", "十", "廿", "三"};
    /**
     * Index is day % 10, so DIGITS[0] is used only for day 30.
     */
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final Locale locale;
    private final Calendar solar;
    /**
     * One shared ChineseCalendar; every toChinese or setDate call overwrites its state.
     */
    private final ChineseCalendar chinese = new ChineseCalendar();
    private boolean lunar = true;

    public LunarCalendar(Locale locale) {
        this.locale = locale;
        this.solar = Calendar.getInstance(locale);
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public boolean isLunar() {
        return lunar;
    }

    public void setTimeInMillis(long millis) {
        solar.setTimeInMillis(millis);
    }

    public long getTimeInMillis() {
        return solar.getTimeInMillis();
    }

    public void clear() {
        solar.clear();
    }

    /**
     * Compares instants, so the result does not depend on the lunar or solar mode.
     */
    public boolean before(LunarCalendar other) {
        return getTimeInMillis() < other.getTimeInMillis();
    }

    public boolean after(LunarCalendar other) {
        return getTimeInMillis() > other.getTimeInMillis();
    }

    /**
     * The returned object is the shared field and is valid only until the next call.
     */
    private ChineseCalendar toChinese() {
        chinese.setTimeInMillis(solar.getTimeInMillis());
        return chinese;
    }

    public int get(int field) {
        if (!lunar) {
            return solar.get(field);
        }
        ChineseCalendar c = toChinese();
        switch (field) {
            case Calendar.YEAR:
                return c.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
            case Calendar.MONTH:
                return c.get(ChineseCalendar.MONTH) + 1;
            case Calendar.DAY_OF_MONTH:
                return c.get(ChineseCalendar.DAY_OF_MONTH);
            case Calendar.DAY_OF_YEAR:
                return c.get(ChineseCalendar.DAY_OF_YEAR);
            // Fields with no lunar meaning fall back to the solar value.
            default:
                return solar.get(field);
        }
    }

    /**
     * In lunar mode, a change to one field rebuilds the whole date from the other two current
     * lunar fields. Other fields are silently ignored.
     */
    public void set(int field, int value) {
        if (!lunar) {
            solar.set(field, value);
            return;
        }
        int year = get(Calendar.YEAR);
        int month = get(Calendar.MONTH);
        int day = get(Calendar.DAY_OF_MONTH);
        if (field == Calendar.YEAR) {
            year = value;
        } else if (field == Calendar.MONTH) {
            month = value;
        } else if (field == Calendar.DAY_OF_MONTH) {
            day = value;
        }
        setDate(year, month, day);
    }

    /**
     * In lunar mode, month counts from 1 and year is this class's YEAR. In solar mode, month is
     * the 0-based java.util.Calendar month.
     */
    public void setDate(int year, int month, int day) {
        if (!lunar) {
            solar.clear();
            solar.set(year, month, day);
            return;
        }
        // clear() first so no leftover time or leap flag from an earlier date mixes in.
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, month - 1);
        // Always the regular month, so a leap-month date read and written back lands in the
        // non-leap month of the same number.
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, day);
        solar.setTimeInMillis(chinese.getTimeInMillis());
    }

    public int getMinimum(int field) {
        if (!lunar) {
            return solar.getMinimum(field);
        }
        // Lunar month and day start at 1; the year range stays the solar one.
        return field == Calendar.YEAR ? solar.getMinimum(field) : 1;
    }

    public int getMaximum(int field) {
        if (!lunar) {
            return solar.getMaximum(field);
        }
        switch (field) {
            case Calendar.MONTH:
                // 12 because leap months are never offered.
                return 12;
            case Calendar.DAY_OF_MONTH:
                return 30;
            default:
                return solar.getMaximum(field);
        }
    }

    public int getActualMaximum(int field) {
        if (!lunar) {
            return solar.getActualMaximum(field);
        }
        if (field == Calendar.DAY_OF_MONTH) {
            // The length of the lunar month holding the current date, which can be below the 30 of
            // getMaximum.
            return toChinese().getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        }
        return getMaximum(field);
    }

    public String[] getDisplayedValues(int field) {
        if (field == Calendar.MONTH) {
            // Cloned so callers cannot change the shared name table.
            return lunar ? MONTH_NAMES.clone() : new DateFormatSymbols(locale).getShortMonths();
        }
        if (field == Calendar.DAY_OF_MONTH && lunar) {
            String[] days = new String[30];
            for (int i = 1; i <= 30; i++) {
                // Days 10 and 20 are special-cased, because the prefix-plus-digit rule would give
                // the wrong name for them.
                if (i == 10) {
                    days[i - 1] = "初十";
                } else if (i == 20) {
                    days[i - 1] = "二十";
                } else {
                    // For example, day 25 is DAY_PREFIX[2] + DIGITS[5].
                    days[i - 1] = DAY_PREFIX[i / 10] + DIGITS[i % 10];
                }
            }
            return days;
        }
        // Null for solar days and for every other field.
        return null;
    }

    public String getYearText(int year) {
        return String.valueOf(year);
    }

    /**
     * In solar mode this compares the solar year, not the lunar one.
     */
    public boolean hasNoYear() {
        return get(Calendar.YEAR) == NO_YEAR;
    }

    /**
     * Always lunar, whatever the mode. Callers such as LunarUtils overwrite type.
     */
    public LunarDate getLunarDate() {
        LunarDate date = new LunarDate();
        ChineseCalendar c = toChinese();
        date.year = c.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        date.month = c.get(ChineseCalendar.MONTH) + 1;
        date.day = c.get(ChineseCalendar.DAY_OF_MONTH);
        date.type = 4;
        return date;
    }

    /**
     * Forces lunar mode so setDate reads the fields as lunar, then restores the previous mode.
     */
    public void setLunarDate(LunarDate date) {
        boolean wasLunar = lunar;
        lunar = true;
        setDate(date.year, date.month, date.day);
        lunar = wasLunar;
    }
}
