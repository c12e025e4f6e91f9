package com.android.contacts.dialpad;

/**
 * Puts the digits left in the field at the last pause back, unless they are older than ten
 * minutes.
 */
final class LastNumberRunnable implements Runnable {
    private final DialpadFragment fragment;
    private final String number;

    LastNumberRunnable(DialpadFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void run() {
        // Never overwrites digits typed since the pause.
        if (!fragment.isSavedNumberExpired() && fragment.isInputEmpty()) {
            fragment.mDigits.setNumberText(number);
            // The cursor goes to the end of the restored number.
            fragment.mDigits.setSelection(number.length());
        }
    }
}
