package com.android.contacts.dialpad;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

/**
 * Long presses of the keys, sent 500 ms after the press: 0 turns "0" into "+", 1 turns "*" into
 * the pause ",", 2 turns "#" into the wait ";", 3 on a lone "1" calls the voicemail.
 */
final class InsertMap extends Handler {
    private final DialpadFragment fragment;

    InsertMap(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                replacePrevious("+");
                break;
            case 1:
                replacePrevious(",");
                break;
            case 2:
                replacePrevious(";");
                break;
            case 3:
                // The voicemail is dialed only when the field holds exactly "1".
                if ("1".equals(fragment.mDigits.getText().toString())) {
                    fragment.dialVoicemail();
                }
                break;
            default:
                break;
        }
    }

    private void replacePrevious(String symbol) {
        Editable text = fragment.mDigits.getText();
        int position = fragment.mDigits.getSelectionStart();
        // Replaces the character just before the cursor, e.g. "12*" with the cursor at 3 becomes
        // "12,". At position 0 nothing changes.
        if (position > 0) {
            text.replace(position - 1, position, symbol);
        }
    }
}
