package com.daltedex.phoneservice.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daltedex.phoneservice.AbsPhoneServiceAssist;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.debug.TLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON over HTTP to the phone service; the debug server settings point it at a test server. */
public class HttpChannel {
    private static final String TAG = "HttpChannel";
    private static final String ONLINE_SERVER = "http://phoneservice.example";
    private static final int TIMEOUT = 10000;

    public static final int RESULT_OK = 2000;
    public static final int RESULT_TOKEN_INVALID = 4010;

    public static String getServerRoot() {
        AbsPhoneServiceAssist assist = PhoneService.getServiceAssist();
        if (assist != null && assist.enableDebugServer()) {
            return "http://" + assist.getTestServer() + ":" + assist.getTestServerPort();
        }
        return ONLINE_SERVER;
    }

    /** Posts a JSON body; returns the JSON answer, or null when the server could not be reached. */
    public static JSONObject post(String path, JSONObject body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getServerRoot() + path).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String cookie = PrefUtil.getKeyString("phone_service_cookie", "");
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                FileUtil.copyFile(in, os);
                in.close();
                text = os.toString("UTF-8");
            }
            if (TextUtils.isEmpty(text)) {
                return new JSONObject().put("result_code", code);
            }
            return new JSONObject(text);
        } catch (IOException e) {
            TLog.e(TAG, "post " + path + " failed: " + e.getMessage());
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /** Adds the network operator of the phone to a page url. */
    public static String appendCellInfo(String url) {
        Context context = PhoneService.getContext();
        if (context == null || url == null) {
            return url;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        if (TextUtils.isEmpty(operator)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "_mccmnc=" + operator;
    }
}
