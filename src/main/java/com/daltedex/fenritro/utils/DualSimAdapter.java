/*
 * Decides whether a dual-SIM scan may start and, if so, starts it through
 * ItemClickListener.scanSimInfo with a callback that can report the outcome. The gates run in
 * order. First, network access must be enabled or background tasks forced open. Then the stored
 * DUALSIM_ADAPTER_STRATEGY must allow the current connection. Scan outcomes reach
 * UsageRecorderUtils only when the ENABLE_DATA_SEND preference is set.
 */
package com.daltedex.fenritro.utils;

import android.content.Context;
import android.util.Log;

import com.daltedex.dualsim.DimenRes;
import com.daltedex.dualsim.ItemClickListener;
import com.daltedex.dualsim.SurnameListener;
import com.daltedex.fenritro.update.AutoUpdateListener;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

import java.util.HashMap;
import java.util.Map;

public class DualSimAdapter {

    static String TAG = "DualSimAdapter";

    /**
     * Returns early without scanning when either gate fails, leaving only an error log behind.
     */
    public static void checkToScan(final Context context) {
        if (AutoUpdateListener.DEBUG_MODE) {
            TLog.e(TAG, "start");
        }

        // Both checks must fail to stop here, so forced background tasks override disabled network
        // access.
        if (!NetworkAccessUtil.enableNetworkAccess()) {
            if (!NetworkAccessUtil.isBackgroundTaskForceOpen()) {
                Log.e(TAG, "net access is not qualified");
                return;
            }
        }

        // Policy 0 allows the scan only on Wi-Fi, 1 allows it on any connection, and any other
        // value blocks it. For example, policy 0 on mobile data leaves flag false and returns.
        int policy = PrefUtil.getKeyInt("DUALSIM_ADAPTER_STRATEGY");
        boolean flag = policy == 0 && NetUtil.isWifi() ? true : false;
        if (policy == 1) {
            flag = true;
        }
        if (!flag) {
            Log.e(TAG, "net strategy is not qualified");
            return;
        }

        if (AutoUpdateListener.DEBUG_MODE) {
            TLog.e(TAG, "register to scan local sim info ");
        }

        ItemClickListener.scanSimInfo(context, new SurnameListener() {

            @Override
            public void onSuccess(DimenRes result) {
                if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
                    Map<String, String> dataMap = new HashMap<String, String>();
                    // Success and failure are recorded under the same action key and told apart
                    // only by this state entry.
                    dataMap.put("state", "success");
                    dataMap.put("telephony", result.telephony);
                    dataMap.put("fileds", result.fields);
                    UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_DUIALSIM_ADAPTER", dataMap);
                }
                TLog.i(TAG, "manual dual sim adapt success!");
            }

            @Override
            public void onFail() {
                if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("state", "failed");
                    UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_DUIALSIM_ADAPTER", dataMap);
                }
                TLog.i(TAG, "manual dual sim adapt fail");
            }
        });

        if (AutoUpdateListener.DEBUG_MODE) {
            TLog.e(TAG, "all done");
        }
    }
}
