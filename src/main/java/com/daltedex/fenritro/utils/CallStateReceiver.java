package com.daltedex.fenritro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.daltedex.fenritro.phoneassist.PhoneassistClient;

public class CallStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored until PhoneassistClient is initialised. When a call goes idle,
        // the time is stored in ms.
        if (!PhoneassistClient.isInitialized()) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            PrefUtil.setKey("LAST_CALL_IDLE_TIME", System.currentTimeMillis());
        }
    }
}
