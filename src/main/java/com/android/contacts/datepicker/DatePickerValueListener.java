/*
 * Handles a value change from the date picker's day, month or year wheel. It copies the selected
 * date into a work calendar, applies the changed field and keeps the day inside the resulting
 * month. It then stores the date, calls updatePickers and calls notifyDateChanged, in that order;
 * a wheel that is none of the three throws IllegalArgumentException.
 */
package com.android.contacts.datepicker;

class DatePickerValueListener implements ValueChangedListener {

    final SmartisanLunarDatePicker picker;

    DatePickerValueListener(final SmartisanLunarDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChanged(final SmartisanNumberPicker smartisanNumberPicker, final int oldValue, final int newValue) {
        picker.workCalendar.setTimeInMillis(picker.selectedCalendar.getTimeInMillis());
        if (smartisanNumberPicker == picker.dayPicker) {
            picker.workCalendar.set(5, newValue);
        } else if (smartisanNumberPicker == picker.monthPicker) {
            picker.workCalendar.set(2, newValue);
            // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. The day is set to 1 so
            // the lenient calendar resolves inside the chosen month: 31 January moved to February
            // would otherwise roll into March.
            picker.workCalendar.set(5, 1);
        } else {
            if (smartisanNumberPicker != picker.yearPicker) {
                throw new IllegalArgumentException();
            }
            picker.workCalendar.set(1, newValue);
            picker.workCalendar.set(5, 1);
        }
        final int value = picker.dayPicker.getValue();
        int day = value;
        // The day is taken from the day wheel, which already holds newValue when that wheel
        // changed. If it does not exist in the new month, it falls back to 1: 31 moved to a 28-day
        // February becomes 1.
        if (value > picker.workCalendar.getActualMaximum(5)) {
            day = 1;
        }
        picker.setSelectedDate(picker.workCalendar.get(1), picker.workCalendar.get(2), day);
        picker.updatePickers();
        picker.notifyDateChanged();
    }
}
