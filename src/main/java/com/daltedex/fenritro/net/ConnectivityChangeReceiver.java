package com.daltedex.fenritro.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.NetworkUtil;

/** When the network comes back without a token, the core is asked to activate. */
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    private final ICoreLoader mLoader;

    /**
     * With a null loader this receiver does nothing.
     */
    public ConnectivityChangeReceiver(ICoreLoader loader) {
        mLoader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs on every broadcast while online with no token, so activate can be asked more
        // than once.
        if (mLoader != null && NetworkUtil.isNetworkAvailable(context) && TextUtils.isEmpty(PrefUtil.getKeyToken())) {
            mLoader.activate(false);
        }
    }
}
