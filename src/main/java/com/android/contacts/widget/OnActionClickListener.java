package com.android.contacts.widget;

/**
 * Told when the user confirms the action a dialog offers.
 */
public interface OnActionClickListener {
    /**
     * Gets no arguments; the implementation keeps whatever state the action needs.
     */
    void onClick();
}
