package com.android.contacts.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Keeps the soft keyboard away from fields that have their own keypad.
 */
public class InputUtils {
    public static void disableSoftKeyboard(Activity activity, EditText editText) {
        // The field keeps focus and its cursor without raising the keyboard.
        editText.setShowSoftInputOnFocus(false);
        // Applies to the whole window, so other fields on it get no keyboard either.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
