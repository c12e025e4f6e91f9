// Stand-in for the dual-SIM adapter library's scanner (library not available): reads the SIM slots
// the platform TelephonyManager reports instead of probing vendor dual-SIM APIs.
package com.daltedex.dualsim;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ItemClickListener {
    public static void scanSimInfo(Context context, SurnameListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            listener.onFail();
            return;
        }
        listener.onSuccess(new DimenRes(tm.getClass().getName(), "slots=" + tm.getActiveModemCount()));
    }
}
