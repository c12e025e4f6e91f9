package com.daltedex.phoneservice.netservice;

import android.text.TextUtils;

import com.daltedex.phoneservice.utils.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer of the last successful activation, kept for the web pages. */
public class ActivationInfo {
    private static final String KEY = "phone_service_activation_info";

    static void save(JSONObject info) {
        PrefUtil.setKey(KEY, info.toString());
    }

    public static JSONObject getActivationInfo() {
        String info = PrefUtil.getKeyString(KEY, null);
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            return new JSONObject(info);
        } catch (JSONException e) {
            return null;
        }
    }
}
