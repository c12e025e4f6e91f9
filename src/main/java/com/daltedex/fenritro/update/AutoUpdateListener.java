package com.daltedex.fenritro.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.fenritro.communication.ICoreLoader;

public class AutoUpdateListener extends BroadcastReceiver {
    public static boolean DEBUG_MODE = false;

    private final String mDataPath;
    private final ICoreLoader mLoader;

    public AutoUpdateListener(String dataPath, ICoreLoader loader) {
        mDataPath = dataPath;
        mLoader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the time of the broadcast is recorded, and only when a loader was given.
        if (mLoader != null) {
            mLoader.setKey("LAST_AUTO_UPDATE_CHECK", System.currentTimeMillis());
        }
    }
}
