package com.daltedex.phoneservice.netservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.NetUtil;

/** Activates once the network comes back if the service still has no token. */
public class ConnChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PhoneService.initialized() && NetUtil.isNetworkAvailable()
                && !PrefUtil.getKeyString("phone_service_cookie", "").contains("auth_token=")) {
            PhoneService.getInstance().activate("network", false);
        }
    }
}
