package com.daltedex.phoneservice.netservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.phoneservice.webview.LocalStorage;

/** Takes over settings written in another process when the SDK runs in several processes. */
public class PreferenceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra("multiprocess", false) || !PrefUtil.isInitialized()) {
            return;
        }
        String key = intent.getStringExtra("key");
        String type = intent.getStringExtra("type");
        if (key == null) {
            return;
        }
        if ("boolean".equals(type)) {
            PrefUtil.setKey(key, intent.getBooleanExtra("value", false));
        } else if ("int".equals(type)) {
            PrefUtil.setKey(key, intent.getIntExtra("value", 0));
        } else if ("long".equals(type)) {
            PrefUtil.setKey(key, intent.getLongExtra("value", 0));
        } else if (LocalStorage.isInitialized()) {
            LocalStorage.getInst().put(key, intent.getStringExtra("value"));
        }
    }
}
