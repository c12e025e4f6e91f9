package com.daltedex.fenritro.phoneassist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the clicks and swipes of the assistant's status-bar notifications while the assistant
 * works: a click reports the toast clicked, a swipe reports it closed; both drop the notification.
 */
public class PhoneassistDownloadHandlers extends BroadcastReceiver {

    private Context mContext;
    private boolean mRegistered;

    public PhoneassistDownloadHandlers(Context context, String dataPath) {
        mContext = context;
    }

    public void registerDownloadHandlers() {
        // The flag keeps register and unregister paired. Otherwise a second register would add the
        // receiver twice, and an unmatched unregister would throw IllegalArgumentException.
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(PhoneassistConst.ACTION_CLICK_NOTIFICATION);
            filter.addAction(PhoneassistConst.ACTION_DELETE_NOTIFICATION);
            // RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach the receiver.
            mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            mRegistered = true;
        }
    }

    public void unregisterDownloadHandlers() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PhoneassistClient client = PhoneassistClient.getInstance();
        String toastId = intent.getStringExtra(PhoneassistConst.EXTRA_STRING_TOAST_ID);
        // Without a client or a toast id nothing is reported, and the notification stays.
        if (client == null || toastId == null) {
            return;
        }
        if (PhoneassistConst.ACTION_CLICK_NOTIFICATION.equals(intent.getAction())) {
            client.clickToast(toastId);
        } else {
            // Any action other than a click counts as a close.
            client.closeToast(toastId);
        }
        client.cancelShowNotification(toastId);
    }
}
