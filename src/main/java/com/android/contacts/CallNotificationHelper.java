package com.android.contacts;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * Clears the phone's missed-call notification once the calls have been seen.
 */
public final class CallNotificationHelper {
    private CallNotificationHelper() {
    }

    public static void cancelCallNotifications(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Without a telecom service this is null and there is nothing to clear. The call needs the
        // default-dialer role or MODIFY_PHONE_STATE, else it throws SecurityException.
        if (telecom != null) {
            telecom.cancelMissedCallsNotification();
        }
    }
}
