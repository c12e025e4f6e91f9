package com.android.contacts.datepicker;

import java.util.Locale;

/**
 * Shows a wheel value with two digits, e.g. 05.
 */
class TwoDigitFormatter implements NumberFormatter {

    @Override
    public String format(final int value) {
        // Pads to at least two digits: 5 gives "05", 123 stays "123". The default locale may use
        // its own digits.
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
