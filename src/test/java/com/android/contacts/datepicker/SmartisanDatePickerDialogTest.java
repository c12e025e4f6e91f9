package com.android.contacts.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.draberen.contacts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmartisanDatePickerDialogTest {

    private Activity activity;
    private int[] set;
    private SmartisanLunarDatePicker setPicker;
    /**
     * Keeps the values and the picker handed back, so the tests can also ask the picker for the
     * solar date.
     */
    private final DateSetListener listener = (picker, year, month, day) -> {
        setPicker = picker;
        set = new int[] {year, month, day};
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SmartisanDatePickerDialog show(int year, int month, int day, DateType type) {
        SmartisanDatePickerDialog dialog = new SmartisanDatePickerDialog(activity, listener, year, month, day, type);
        dialog.show();
        return dialog;
    }

    /**
     * The tests call the picker's value listener themselves with the old and new values, as a
     * scroll of the wheel would.
     */
    private static void turn(SmartisanLunarDatePicker picker, SmartisanNumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        new DatePickerValueListener(picker).onValueChanged(wheel, old, value);
    }

    @Test
    public void gregorianBirthdayIsSetFromTheWheels() {
        SmartisanDatePickerDialog dialog = show(1990, Calendar.APRIL, 15, DateType.BIRTHDAY);
        SmartisanLunarDatePicker picker = dialog.findViewById(R.id.date_picker);
        turn(picker, picker.dayPicker, 20);
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains("1990"));
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(1990, set[0]);
        // Months are 0-based Calendar constants in the Gregorian types.
        assertEquals(Calendar.APRIL, set[1]);
        assertEquals(20, set[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void monthChangePastTheMonthEndFallsBackToTheFirst() {
        SmartisanDatePickerDialog dialog = show(2001, Calendar.JANUARY, 31, DateType.EVENT);
        SmartisanLunarDatePicker picker = dialog.findViewById(R.id.date_picker);
        // January 31 moved to February falls back to day 1, not to the month's last day.
        turn(picker, picker.monthPicker, Calendar.FEBRUARY);
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(Calendar.FEBRUARY, set[1]);
        assertEquals(1, set[2]);
    }

    @Test
    public void birthdayWithoutYear() {
        SmartisanDatePickerDialog dialog = show(1990, Calendar.JANUARY, 9, DateType.BIRTHDAY);
        SmartisanLunarDatePicker picker = dialog.findViewById(R.id.date_picker);
        // A year of 4 means no year. The title leaves it out, yet the 4 is still handed back as
        // the year.
        turn(picker, picker.yearPicker, 4);
        assertTrue(picker.hasNoYear());
        assertFalse(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains("4"));
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(4, set[0]);
        assertEquals(Calendar.JANUARY, set[1]);
        assertEquals(9, set[2]);
    }

    @Test
    public void lunarBirthdayShowsTheLunarDateAndGivesTheSolarOne() {
        // Lunar 1990, fifth month, first day.
        SmartisanDatePickerDialog dialog = show(1990, 5, 1, DateType.BIRTHDAY_LUNAR);
        SmartisanLunarDatePicker picker = dialog.findViewById(R.id.date_picker);
        // Displayed values are indexed from 0 while the month wheel starts at 1, hence the -1.
        assertEquals("五月", picker.monthPicker.getDisplayedValues()[picker.monthPicker.getValue() - 1]);
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(1990, set[0]);
        // Lunar months are 1-based. The listener gets the lunar date, and getSolar gives
        // 1990-05-24.
        assertEquals(5, set[1]);
        assertEquals(1, set[2]);
        Calendar solar = setPicker.getSolar();
        assertEquals(1990, solar.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, solar.get(Calendar.MONTH));
        assertEquals(24, solar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void lunarBirthdayWithoutYearGivesTheSameMonthAndDay() {
        // Lunar eighth month, fifteenth day, with no year.
        SmartisanDatePickerDialog dialog = show(4, 8, 15, DateType.BIRTHDAY_LUNAR);
        SmartisanLunarDatePicker picker = dialog.findViewById(R.id.date_picker);
        assertTrue(picker.hasNoYear());
        dialog.findViewById(R.id.right_button).performClick();
        Calendar solar = setPicker.getSolar();
        // With no year the solar date keeps year 4 and the same day. Lunar month 8 comes out as
        // Calendar.AUGUST, which is 7.
        assertEquals(4, solar.get(Calendar.YEAR));
        assertEquals(Calendar.AUGUST, solar.get(Calendar.MONTH));
        assertEquals(15, solar.get(Calendar.DAY_OF_MONTH));
    }
}
