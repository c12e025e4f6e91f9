package com.android.contacts.calllog;

import android.app.IntentService;
import android.content.Intent;

import com.android.contacts.CallNotificationHelper;

/**
 * Clears the missed-call notifications once the calls have been seen.
 */
public class CallLogNotificationsService extends IntentService {
    public static final String ACTION_UPDATE_NOTIFICATIONS = "com.android.contacts.calllog.UPDATE_NOTIFICATIONS";

    public CallLogNotificationsService() {
        super("CallLogNotificationsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other action, or a null intent, does nothing; only this action clears the
        // missed-call notifications.
        if (intent != null && ACTION_UPDATE_NOTIFICATIONS.equals(intent.getAction())) {
            CallNotificationHelper.cancelCallNotifications(this);
        }
    }
}
