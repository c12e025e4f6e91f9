/*
 * Callback receiving a SmartisanLunarDatePicker's changed year, month and day together with a
 * DateType.
 */
package com.android.contacts.datepicker;

public interface DateChangeListener {
    void onDateChanged(SmartisanLunarDatePicker smartisanDatePicker, int year, int month, int day, DateType dateType);
}
