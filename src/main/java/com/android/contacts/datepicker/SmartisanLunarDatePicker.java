/*
 * A FrameLayout that shows day, month and year wheels for choosing a date, backed by four
 * LunarCalendar objects. The constructor inflates the layout and creates the calendars through
 * setCurrentLocale, but ranges and the selection are only set by init, or by initialize, which
 * converts its input first and then calls init. selectedCalendar holds the chosen date:
 * setSelectedDate writes it, updatePickers copies it and the min and max years onto the wheels,
 * and the getters, saved state and notifyDateChanged read it back. workCalendar is shared scratch
 * space for bounds and year labels, and year 4 is handled as a special year value.
 */
package com.android.contacts.datepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.contacts.ContactUtils;
import com.draberen.contacts.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SmartisanLunarDatePicker extends FrameLayout {

    /**
     * The three wheels share one DatePickerValueListener made in the constructor; the constructor
     * fixes their text sizes and colors, while updatePickers sets their ranges, labels and values.
     */
    final SmartisanNumberPicker dayPicker;
    final SmartisanNumberPicker monthPicker;
    final SmartisanNumberPicker yearPicker;
    // holds the day, month and year pickers
    private final LinearLayout pickersContainer;
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private boolean enabled = true;
    private Locale locale;
    // notified when the selected date changes
    private DateChangeListener calendarUtil;
    private String[] shortMonths;
    // scratch calendar used for date calculations
    com.android.contacts.lunar.LunarCalendar workCalendar;
    /**
     * Lower and upper bounds for the selection; updatePickers reads only their YEAR fields for the
     * year wheel, and setMinDate and setMaxDate clamp selectedCalendar against them.
     */
    private com.android.contacts.lunar.LunarCalendar minDateCalendar;
    private com.android.contacts.lunar.LunarCalendar maxDateCalendar;
    /**
     * The chosen date and the single source for getYear, getMonth, getDayOfMonth, saved state and
     * listener callbacks.
     */
    com.android.contacts.lunar.LunarCalendar selectedCalendar;
    /**
     * Null until init runs; updatePickers switches on it, and a switch on a null enum throws
     * NullPointerException, so init must come before updatePickers or state restore.
     */
    private DateType pickerType;

    public SmartisanLunarDatePicker(Context context) {

        this(context, null);
    }

    public SmartisanLunarDatePicker(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public SmartisanLunarDatePicker(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // Must run before workCalendar is used below: with this.locale still null,
        // setCurrentLocale creates all four calendars.
        setCurrentLocale(Locale.getDefault());
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.date_picker,
                        this,
                        true);

        Resources res = getResources();
        final int normalDayColor = res
                .getColor(R.color.date_pick_normal_day_color);
        final int selectDayColor = res
                .getColor(R.color.date_pick_select_day_color);
        // One listener instance serves all three wheels.
        DatePickerValueListener pickerValueChangeListener = new DatePickerValueListener(this);
        pickersContainer = (LinearLayout) findViewById(R.id.pickers);

        // day
        dayPicker = (SmartisanNumberPicker) findViewById(R.id.day);
        // Only labels and the minimum are set here; the day wheel's maximum comes from init and
        // updatePickers.
        dayPicker.setDisplayedValues(workCalendar.getDisplayedValues(Calendar.DAY_OF_MONTH));
        dayPicker.setMinValue(1);
        dayPicker.setOnValueChangedListener(pickerValueChangeListener);
        dayPicker.setTextSizes(
                ContactUtils.dpToPx(getContext(), 16.0),
                ContactUtils.dpToPx(getContext(), 18.0));
        dayPicker.setTextColors(normalDayColor, selectDayColor);

        // month
        monthPicker = (SmartisanNumberPicker) findViewById(R.id.month);
        monthPicker.setMinValue(1);
        // This month range starting at 1 is replaced in updatePickers by the selected calendar's
        // own limits.
        monthPicker.setMaxValue(workCalendar.getMaximum(Calendar.MONTH));
        monthPicker.setDisplayedValues(workCalendar
                .getDisplayedValues(Calendar.MONTH));
        monthPicker.setOnValueChangedListener(pickerValueChangeListener);
        monthPicker.setTextSizes(
                ContactUtils.dpToPx(getContext(), 16.0),
                ContactUtils.dpToPx(getContext(), 18.0));
        monthPicker.setTextColors(normalDayColor, selectDayColor);

        // year
        yearPicker = (SmartisanNumberPicker) findViewById(R.id.year);
        // The year wheel gets no range or labels until updatePickers runs from init.
        yearPicker.setOnValueChangedListener(pickerValueChangeListener);
        yearPicker.setTextSizes(
                ContactUtils.dpToPx(getContext(), 16.0),
                ContactUtils.dpToPx(getContext(), 18.0));
        yearPicker.setTextColors(normalDayColor, selectDayColor);

        setSpinnersShown(true);

        // accessibility
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        setBackgroundResource(R.drawable.time_picker_widget_bg);
    }

    /**
     * Moves the lower bound to minDate and raises the selected date to it if it now falls earlier;
     * workCalendar is only used to read the new date's year and day of year first. The wheels are
     * not refreshed here, so callers such as init follow with updatePickers.
     */
    public void setMinDate(long minDate) {
        workCalendar.setTimeInMillis(minDate);
        if (workCalendar.get(Calendar.YEAR) == minDateCalendar
                .get(Calendar.YEAR)
                && workCalendar.get(Calendar.DAY_OF_YEAR) != minDateCalendar
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minDateCalendar.setTimeInMillis(minDate);
        if (selectedCalendar.before(minDateCalendar)) {
            selectedCalendar.setTimeInMillis(minDateCalendar.getTimeInMillis());
        }
    }

    /**
     * Mirror of setMinDate for the upper bound: the selected date is lowered to maxDate if it
     * falls later, and the wheels are not refreshed here.
     */
    public void setMaxDate(long maxDate) {
        workCalendar.setTimeInMillis(maxDate);
        if (workCalendar.get(Calendar.YEAR) == maxDateCalendar
                .get(Calendar.YEAR)
                && workCalendar.get(Calendar.DAY_OF_YEAR) != maxDateCalendar
                .get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        maxDateCalendar.setTimeInMillis(maxDate);
        if (selectedCalendar.after(maxDateCalendar)) {
            selectedCalendar.setTimeInMillis(maxDateCalendar.getTimeInMillis());
        }
    }

    /**
     * set enable or not
     *
     * @param enabled
     *            true - enable false - disable
     */
    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged state returns before touching the wheels; isEnabled reports this field
        // rather than the View flag.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    /**
     * get enabled state
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @see android.view.View#dispatchPopulateAccessibilityEvent(AccessibilityEvent
     *      event)
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returning true tells the framework the event is fully populated, so child views add
        // nothing of their own.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    /**
     * @see android.view.View#onPopulateAccessibilityEvent(AccessibilityEvent
     *      event)
     */
    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
    }

    /**
     * @see android.view.View#onInitializeAccessibilityEvent(android.view.accessibility.AccessibilityEvent)
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name so accessibility services see this widget type rather than
        // FrameLayout.
        event.setClassName(SmartisanLunarDatePicker.class.getName());
    }

    /**
     * @see android.view.View#onInitializeAccessibilityNodeInfo(android.view.accessibility.AccessibilityNodeInfo)
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SmartisanLunarDatePicker.class.getName());
    }

    /**
     * @see android.view.View#onConfigurationChanged(Configuration)
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new locale rebuilds all four calendars, each keeping its time.
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Gets whether the spinners are shown.
     *
     * @return Whether the spinners are shown
     */
    public boolean getSpinnersShown() {
        // isShown is also false when an ancestor is hidden or the view is not attached, so this
        // can differ from the last setSpinnersShown call.
        return pickersContainer.isShown();
    }

    /**
     * Sets whether the spinners are shown.
     *
     * @param shown
     *            Whether to the spinners are shown
     */
    public void setSpinnersShown(boolean shown) {
        // GONE removes the wheels from layout as well as from sight.
        pickersContainer.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * set the current locale
     *
     * @param locale
     *            The current locale
     */
    private void setCurrentLocale(Locale locale) {
        // On the first call from the constructor this.locale is null, so the check fails and all
        // calendars are created.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;

        // rebuild the work, min, max and selected calendars for the new locale
        workCalendar = rebuildCalendar(workCalendar, locale);
        minDateCalendar = rebuildCalendar(minDateCalendar, locale);
        maxDateCalendar = rebuildCalendar(maxDateCalendar, locale);
        selectedCalendar = rebuildCalendar(selectedCalendar, locale);

        shortMonths = new DateFormatSymbols().getShortMonths();
    }

    /**
     * Creates a calendar for the given locale that keeps the time of the old one.
     *
     * @param calendar
     *            old calendar, may be null
     * @param locale
     *            new locale
     * @return calendar for the new locale
     */
    private com.android.contacts.lunar.LunarCalendar rebuildCalendar(
            com.android.contacts.lunar.LunarCalendar calendar, Locale locale) {
        final com.android.contacts.lunar.LunarCalendar laterCalendar;
        // A null calendar yields a fresh instance; otherwise only the time in milliseconds is
        // carried into the new instance.
        if (calendar == null) {
            laterCalendar = new com.android.contacts.lunar.LunarCalendar(locale);
        } else {
            final long currentTimeInMillis = calendar.getTimeInMillis();
            laterCalendar = new com.android.contacts.lunar.LunarCalendar(locale);
            laterCalendar.setTimeInMillis(currentTimeInMillis);
        }
        return laterCalendar;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> state) {
        // Thaws only this view's own state, so the wheels do not restore themselves; the date
        // returns through onRestoreInstanceState instead.
        dispatchThawSelfOnly(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new DatePickerSavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        DatePickerSavedState ss = (DatePickerSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // The restored date passes through setSelectedDate, so the year 4 handling and the minimum
        // clamp apply again before the wheels are redrawn.
        setSelectedDate(ss.year, ss.month, ss.day);
        updatePickers();
    }

    /**
     * Builds a LunarDate from year and month, loads it into a fresh LunarCalendar and hands that
     * calendar's YEAR, MONTH and DAY_OF_MONTH to init. For calendarType 4 or 0 the date is filled
     * in directly with type 4; any other type goes through LunarUtils.toLunarDate. No day is
     * passed in, so the day is whatever the LunarDate carries.
     */
    public void initialize(DateType pickerType, int calendarType, int year, int month, DateChangeListener util) {
    	com.android.contacts.lunar.LunarDate solarCalendar;
        if (4 == calendarType || 0 == calendarType) {
            solarCalendar = new com.android.contacts.lunar.LunarDate();
            solarCalendar.year = year;
            solarCalendar.month = month;
            solarCalendar.type = 4;
        } else {
            solarCalendar = com.android.contacts.lunar.LunarUtils.toLunarDate(calendarType, year, month, null);
        }
        com.android.contacts.lunar.LunarCalendar calendar = new com.android.contacts.lunar.LunarCalendar(
                Locale.getDefault());
        calendar.setLunarDate(solarCalendar);
        int solarYear = calendar.get(Calendar.YEAR);
        int solarMonth = calendar.get(Calendar.MONTH);
        int solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        init(pickerType, solarYear, solarMonth, solarDay, util);
    }

    /**
     * Shows the given date on lunar wheels for BIRTHDAY_LUNAR and on Gregorian wheels otherwise.
     */
    public void init(DateType pickerType, int solarYear, int solarMonth, int solarDay, DateChangeListener util) {
        // The lunar flag is set on all four calendars before their maxima and displayed values are
        // read below.
        final boolean lunar = pickerType == DateType.BIRTHDAY_LUNAR;
        workCalendar.setLunar(lunar);
        minDateCalendar.setLunar(lunar);
        maxDateCalendar.setLunar(lunar);
        selectedCalendar.setLunar(lunar);
        // Day labels are cleared before the maximum changes and set again after it.
        dayPicker.setDisplayedValues(null);
        dayPicker.setMaxValue(selectedCalendar.getMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setDisplayedValues(selectedCalendar.getDisplayedValues(Calendar.DAY_OF_MONTH));
        this.pickerType = pickerType;
        // EVENT dates run from 1970-01-01 to 2037-12-30, with the selection starting at the
        // current time before the given date is applied.
        if (pickerType == DateType.EVENT) {
            workCalendar.clear();
            workCalendar.setDate(1970, 1, 1);
            // minDateCalendar is set to the same time first, so inside setMinDate the year and day
            // of year match, the bound is applied and the selection is clamped.
            minDateCalendar.setTimeInMillis(workCalendar.getTimeInMillis());
            setMinDate(workCalendar.getTimeInMillis());

            workCalendar.clear();
            workCalendar.setDate(2037, 12, 30);
            maxDateCalendar.setTimeInMillis(workCalendar.getTimeInMillis());
            setMaxDate(workCalendar.getTimeInMillis());

            selectedCalendar
                    .setTimeInMillis(System.currentTimeMillis());
            setSelectedDate(solarYear, solarMonth, solarDay);
        } else {
            // 1.min year 1900
            workCalendar.clear();
            workCalendar.setDate(1900, 1, 1);

            minDateCalendar.setTimeInMillis(workCalendar.getTimeInMillis());
            setMinDate(workCalendar.getTimeInMillis());

            // 2.max: last month and last day of the current year
            long currentTime = System.currentTimeMillis();
            workCalendar.clear();
            workCalendar.setTimeInMillis(currentTime);
            workCalendar.set(
                    Calendar.MONTH,
                    workCalendar.getMaximum(Calendar.MONTH));

            // The year comes from the current time, while month and day are the maxima getMaximum
            // reports, not values read from the current date.
            maxDateCalendar.setDate(
                    workCalendar.get(Calendar.YEAR),
                    workCalendar.getMaximum(Calendar.MONTH),
                    workCalendar
                            .getMaximum(Calendar.DAY_OF_MONTH));
            // Passing maxDateCalendar's own time makes setMaxDate's year and day check match, so
            // the bound is kept and the selection is clamped down.
            setMaxDate(maxDateCalendar.getTimeInMillis());

            // 3.selected date; a year out of range is shown as unknown (4)
            selectedCalendar.setTimeInMillis(currentTime);
            // Only BIRTHDAY can be out of range: a BIRTHDAY year of 1899 is replaced by 4 with
            // month and day kept, while BIRTHDAY_LUNAR keeps any year.
            if (isYearOutOfRangeForType(solarYear, pickerType)) {
                setSelectedDate(4,
                        solarMonth, solarDay);
            } else {
                setSelectedDate(solarYear, solarMonth, solarDay);
            }
        }

        // The wheels are refreshed once, after range and selection are settled.
        updatePickers();

        // The listener is stored last, so util is not called for changes made while this call sets
        // up the wheels.
        this.calendarUtil = util;
    }

    /**
     * Year 4 returns before the minimum clamp, which would otherwise replace it with the 1900 or
     * 1970 minimum. Its month and day are checked instead: a month outside the calendar's minimum
     * and maximum, or a day outside 1 to 30, resets the date to the minimum month and day 1, so
     * (4, 2, 31) becomes (4, minimum month, 1).
     */
    final void setSelectedDate(int year, int month, int day) {
        selectedCalendar.setDate(year, month, day);
        if (year == 4) {
            if (month > selectedCalendar.getMaximum(Calendar.MONTH) || month < selectedCalendar.getMinimum(Calendar.MONTH) || day > 30 || day < 1) {
                selectedCalendar.setDate(
                        year, selectedCalendar.getMinimum(Calendar.MONTH),
                        1);
            }
            return;
        }
        // Any other date earlier than the minimum becomes the minimum; with EVENT, a 1965 date
        // becomes 1970-01-01.
        if (selectedCalendar.before(minDateCalendar)) {
            selectedCalendar.setTimeInMillis(
                    minDateCalendar.getTimeInMillis());
        }
    }

    /**
     * Ranges and labels are set on all three wheels first, and the selected year, month and day
     * are set last.
     */
    final void updatePickers() {
        dayPicker.setMinValue(selectedCalendar
                .getMinimum(Calendar.DAY_OF_MONTH));
        dayPicker.setMaxValue(selectedCalendar
                .getMaximum(Calendar.DAY_OF_MONTH));

        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(selectedCalendar.getMinimum(Calendar.MONTH));
        monthPicker.setMaxValue(selectedCalendar.getMaximum(Calendar.MONTH));
        monthPicker.setDisplayedValues(selectedCalendar
                .getDisplayedValues(Calendar.MONTH));

        yearPicker.setMinValue(minDateCalendar.get(Calendar.YEAR));
        // BIRTHDAY uses setMaxValueAllowEmpty with true; every other type gets a plain maximum.
        switch (pickerType) {
            case BIRTHDAY:
                yearPicker.setMaxValueAllowEmpty(
                        maxDateCalendar.get(Calendar.YEAR), true);
                break;
            default:
                yearPicker.setMaxValue(maxDateCalendar.get(Calendar.YEAR));
                break;
        }

        // One label per year from the wheel's minimum to its maximum as read back after they were
        // set; for EVENT that is 1970 to 2037, 68 labels, index 0 holding 1970's text from
        // workCalendar.getYearText.
        String yearsData[] = new String[
                yearPicker.getMaxValue() - yearPicker.getMinValue() + 1];
        int yearMin = yearPicker.getMinValue();
        int yearMax = yearPicker.getMaxValue();
        for (int i = 0; i < yearMax - yearMin + 1; i++) {
            yearsData[i] = workCalendar.getYearText(yearMin + i);
        }
        yearPicker.setDisplayedValues(yearsData);
        yearPicker.setValue(selectedCalendar.get(Calendar.YEAR));

        monthPicker.setValue(selectedCalendar.get(Calendar.MONTH));
        dayPicker.setValue(selectedCalendar
                .get(Calendar.DAY_OF_MONTH));
    }

    public boolean hasNoYear() {
        return selectedCalendar.hasNoYear();
    }

    /**
     * These getters read selectedCalendar, which is also what saved state and listener callbacks
     * report.
     */
    public int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * get solar calendar by selected date
     *
     * @return solar calendar
     */
    public Calendar getSolar() {
        // In the no-year case the result keeps the current time in every field except year, month
        // and day; otherwise this instance is replaced by the result of
        // LunarUtils.toSolarCalendar.
        Calendar solarCalendar = Calendar.getInstance();
        if (selectedCalendar.hasNoYear()) {
            solarCalendar.set(Calendar.YEAR, 4);
            // Lowered by one because Calendar.MONTH counts from 0, so a selected month of 3
            // becomes Calendar.MONTH 2, which is March.
            solarCalendar.set(Calendar.MONTH, selectedCalendar.get(Calendar.MONTH) - 1);
            solarCalendar.set(Calendar.DAY_OF_MONTH, selectedCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            solarCalendar = com.android.contacts.lunar.LunarUtils.toSolarCalendar(selectedCalendar.getLunarDate());
        }
        return solarCalendar;
    }

    /**
     * notify changed
     */
    final void notifyDateChanged() {
        // Accessibility.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        // The accessibility event is sent even without a listener; the listener gets the same
        // year, month and day as the getters, plus pickerType.
        if (calendarUtil != null) {
            calendarUtil.onDateChanged(this, getYear(),
                    getMonth(), getDayOfMonth(), pickerType);
        }
    }

    /**
     * @return true if the year is before 1900 or after the current year for a
     *         birthday, false otherwise
     */
    public static boolean isYearOutOfRangeForType(int year, DateType pickerType) {
        // Only a birthday's year has a range; any other type always returns false.
        if (pickerType == DateType.BIRTHDAY) {
            // For example 1899 returns true and 1900 returns false; a year after the current one
            // returns true, while the current year itself is in range.
            if (year < 1900) {
                return true;
            } else {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.clear();
                calendar.setTimeInMillis(System.currentTimeMillis());
                if (year > calendar.get(Calendar.YEAR)) {
                    return true;
                }
            }
        }
        return false;
    }
}
