/*
 * Callback receiving the year, month and day confirmed on a SmartisanLunarDatePicker.
 */
package com.android.contacts.datepicker;

public interface DateSetListener {
    void onDateSet(SmartisanLunarDatePicker smartisanDatePicker, int year, int month, int day);
}
