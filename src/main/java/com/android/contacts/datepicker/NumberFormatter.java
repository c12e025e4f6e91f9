package com.android.contacts.datepicker;

/**
 * Turns a wheel value into the text shown for it.
 */
public interface NumberFormatter {
    /**
     * The returned text is what the wheel shows for value.
     */
    String format(int value);
}
