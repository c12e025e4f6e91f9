/*
 * Runnable that polls the activity's storage for a stored location, reposting itself on the
 * activity's handler once a second while nothing is stored and the network is available. When a
 * location is found, it fills latitude, longitude and both city fields. It then starts navigation
 * or a data request depending on mType, and marks the location ready. Once the retry counter
 * passes five, or when the network is unavailable, it stops and leaves mLocationReady false.
 */
package com.daltedex.touchlife.activity;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.utils.NetUtil;
import com.daltedex.utils.debug.TLog;

class LocationPollTask implements Runnable {
    final CategoryBaseActivity activity;

    LocationPollTask(CategoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int tryTime = 5;
        // Removes pending reposts of this runnable before this poll decides whether to queue
        // another.
        if (!activity.mLocationReady) {
            activity.mHandler.removeCallbacks(this);
        }
        // mLocateCount grows by one per retry below, so polling ends once it exceeds 5.
        if (activity.mLocateCount > tryTime) {
            TLog.e("updateLocation", "等待定位时间超过5秒，等待超时");
            activity.mLocationReady = false;
            TLog.e("jdoe", "location is null");
        }
        else {
            String rawLocation = activity.mStorage.storageGetItem("native_param_location");
            TLog.e("updateLocation", "当前的定位信息 ＝ " + rawLocation);

            Log.e("jsmith", rawLocation);
            if (!TextUtils.isEmpty(rawLocation)) {
                // location is stored as "(lat,lng)"
                int len = rawLocation.length();
                // Example: "(31.5,120.3)" gives pos 5. The latitude is read from "31.5", between
                // the opening parenthesis and the comma. The longitude is read from "120.3",
                // between the comma and the last character.
                int pos = rawLocation.indexOf(',');
                activity.mLatitude = Double.valueOf(rawLocation.substring(1, pos));
                activity.mLongitude = Double.valueOf(rawLocation.substring(pos + 1, len - 1));
                String tempLoc = activity.mStorage.storageGetItem("native_param_city");
                activity.mLocCity = tempLoc;
                tempLoc = activity.mStorage.storageGetItem("city");
                activity.mCity = tempLoc;
                if ("navigate".equals(activity.mType)) {
                    activity.startNavigate();
                } else if ("dianping".equals(activity.mType)) {
                    activity.requestData();
                }

                activity.mLocationReady = true;

                Log.e("jsmith", "locCity = " + activity.mLocCity + " lat =  " + String.valueOf(activity.mLatitude)
                        + "lng = " + String.valueOf(activity.mLongitude));
            } else {
                if (NetUtil.isNetworkAvailable()) {
                    TLog.e("updateLocation", "网络不可访问");
                    CorePackageManager.getDexLoader().activate(false);
                    // Each retry waits 1000 ms and increments mLocateCount, which feeds the
                    // timeout check above.
                    activity.mHandler.postDelayed(this, 1000);
                    activity.mLocateCount++;
                } else {
                    activity.mLocationReady = false;
                }
            }
        }
    }
}
