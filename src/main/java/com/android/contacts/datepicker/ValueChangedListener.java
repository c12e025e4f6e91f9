package com.android.contacts.datepicker;

/**
 * Called when a wheel settles on a new value.
 */
public interface ValueChangedListener {
    /**
     * Both values are passed so a listener can tell which way the wheel moved.
     */
    void onValueChanged(SmartisanNumberPicker picker, int oldValue, int newValue);
}
