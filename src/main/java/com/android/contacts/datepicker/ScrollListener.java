package com.android.contacts.datepicker;

/**
 * Called when a wheel's scroll state changes.
 */
public interface ScrollListener {
    /**
     * Fired when the scroll state changes, not on every scrolled offset.
     */
    void onScrollStateChange(SmartisanNumberPicker picker, int scrollState);
}
