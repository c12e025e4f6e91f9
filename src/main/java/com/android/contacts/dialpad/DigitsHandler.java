package com.android.contacts.dialpad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 10: the swiped-back number slid into place, so it becomes the field's text again.
 */
final class DigitsHandler extends Handler {
    private final DigitsEditText digits;

    DigitsHandler(DigitsEditText digits, Looper looper) {
        super(looper);
        this.digits = digits;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            // Kept in a local before dropLastNumber runs, then restored as the text.
            String number = digits.lastNumber;
            digits.dropLastNumber();
            digits.setNumberText(number);
            // The cursor goes to the end of the restored number.
            digits.setSelection(number.length());
        }
    }
}
