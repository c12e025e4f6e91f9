/*
 * Picker modes for ContactPickerFragment2; SINGLE hides the done button.
 */
package com.android.contacts.picker;

public enum PickerMode2 {
    SINGLE,
    MULTIPLE
}
