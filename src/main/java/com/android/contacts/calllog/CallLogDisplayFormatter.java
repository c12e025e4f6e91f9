package com.android.contacts.calllog;

import android.content.res.Resources;
import android.provider.CallLog;
import android.text.TextUtils;

import com.draberen.contacts.R;

/**
 * Turns a call's number and presentation into the text shown for it.
 */
public class CallLogDisplayFormatter {
    private final Resources resources;

    public CallLogDisplayFormatter(Resources resources) {
        this.resources = resources;
    }

    public static boolean isNumberVisible(int presentation) {
        return presentation == CallLog.Calls.PRESENTATION_ALLOWED;
    }

    public CharSequence getDisplayNumber(CharSequence number, CharSequence formattedNumber, int presentation) {
        // Order matters. Restricted and pay phone win even when a number is present. An empty
        // number or unknown presentation comes next. Otherwise the formatted number is used,
        // falling back to the raw one.
        if (presentation == CallLog.Calls.PRESENTATION_RESTRICTED) {
            return resources.getString(R.string.private_num);
        }
        if (presentation == CallLog.Calls.PRESENTATION_PAYPHONE) {
            return resources.getString(R.string.payphone);
        }
        if (TextUtils.isEmpty(number) || presentation == CallLog.Calls.PRESENTATION_UNKNOWN) {
            return resources.getString(R.string.unknown);
        }
        return TextUtils.isEmpty(formattedNumber) ? number : formattedNumber;
    }
}
