package com.daltedex.phoneservice.netservice;

import android.text.TextUtils;

import com.daltedex.phoneservice.AbsCallerIdDetail;
import com.daltedex.phoneservice.AbsPhoneServiceAssist;
import com.daltedex.phoneservice.AbsSmsType;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.net.HttpChannel;
import com.daltedex.phoneservice.net.UDPCallerIdResult;
import com.daltedex.phoneservice.net.UDPChannel;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the phone service: activation (which hands out the auth token kept in the cookie),
 * caller id over UDP, marks, grades, surveys and uploads over HTTP.
 */
public class NetServiceManager {
    private static final String TAG = "NetServiceManager";
    private static final String KEY_COOKIE = "phone_service_cookie";

    private final Object mActivateLock = new Object();

    private static AbsPhoneServiceAssist assist() {
        return PhoneService.getServiceAssist();
    }

    private static boolean hasToken() {
        return PrefUtil.getKeyString(KEY_COOKIE, "").contains("auth_token=");
    }

    /** Activates in the background; the token arrives in the cookie when the server accepts. */
    public void activate(final String reason, final boolean reset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activateSync(reason, reset);
            }
        }, "activate").start();
    }

    boolean activateSync(String reason, boolean reset) {
        synchronized (mActivateLock) {
            if (!assist().enableNetworkAccess()) {
                return false;
            }
            if (reset) {
                PrefUtil.deleteKey(KEY_COOKIE);
            }
            String identifier = PrefUtil.getKeyString("unique_activate_identifier", "");
            if (TextUtils.isEmpty(identifier)) {
                identifier = UUID.randomUUID().toString();
                PrefUtil.setKey("unique_activate_identifier", identifier);
            }
            try {
                JSONObject body = new JSONObject();
                body.put("activate_type", reason);
                body.put("identifier", identifier);
                body.put("app_name", assist().getAppName());
                body.put("app_version", assist().getAppVersion());
                body.put("channel_code", assist().getChannelCode());
                JSONObject answer = HttpChannel.post("/auth/activate", body);
                if (answer == null || answer.optInt("result_code") != HttpChannel.RESULT_OK
                        || TextUtils.isEmpty(answer.optString("cookie"))) {
                    TLog.e(TAG, "activate refused: " + answer);
                    return false;
                }
                PrefUtil.setKey(KEY_COOKIE, answer.getString("cookie"));
                ActivationInfo.save(answer);
                return true;
            } catch (JSONException e) {
                TLog.printStackTrace(e);
                return false;
            }
        }
    }

    /** Sends a request that needs the token; an invalid token re-activates and is tried once more. */
    private JSONObject send(String path, JSONObject body) {
        if (!assist().enableNetworkAccess()) {
            return null;
        }
        if (!hasToken() && !activateSync("token", false)) {
            return null;
        }
        JSONObject answer = HttpChannel.post(path, body);
        if (answer != null && answer.optInt("result_code") == HttpChannel.RESULT_TOKEN_INVALID) {
            if (!activateSync("token_invalid", true)) {
                return null;
            }
            answer = HttpChannel.post(path, body);
        }
        return (answer != null && answer.optInt("result_code") == HttpChannel.RESULT_OK) ? answer : null;
    }

    private boolean send(String path, Object... keyValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
            return send(path, body) != null;
        } catch (JSONException e) {
            return false;
        }
    }

    public AbsCallerIdDetail[] queryCallerId(String[] numbers, boolean tryLocal) {
        if (numbers == null || !assist().enableNetworkAccess() || !assist().enableUDP()) {
            return null;
        }
        if (!hasToken() && !activateSync("token", false)) {
            return null;
        }
        AbsCallerIdDetail[] result = new AbsCallerIdDetail[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == null) {
                continue;
            }
            try {
                UDPCallerIdResult udp = UDPChannel.udpSender(numbers[i], !tryLocal);
                result[i] = udp != null ? udp.detail : null;
            } catch (IOException e) {
                TLog.printStackTrace(e);
            }
        }
        return result;
    }

    public boolean markCallerName(String number, String name) {
        return send("/mark/name", "number", number, "name", name);
    }

    public boolean markCallerClassify(String number, String classify) {
        return send("/mark/classify", "number", number, "classify", classify);
    }

    public boolean unMarkCaller(String number) {
        return send("/mark/unmark", "number", number);
    }

    public JSONObject queryGrade(String number, JSONObject params) {
        try {
            JSONObject body = new JSONObject();
            body.put("number", number);
            body.put("params", params);
            JSONObject answer = send("/grade/query", body);
            return answer != null ? answer.optJSONObject("grade") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean ugcSurveyResult(String url, String number, String surveyID, boolean result) {
        return send("/survey/result", "url", url, "number", number, "survey_id", surveyID, "result", result);
    }

    public boolean reportFaultySMS(String content, String category, String extra, AbsSmsType verifiedCategory) {
        return send("/sms/report", "content", content, "category", category, "extra", extra,
                "verified_category", verifiedCategory != null ? verifiedCategory.getType() : null);
    }

    public boolean uploadCalllog(String callType, String callerNumber, String callDate, String callDuration,
            String calleeNumber, long beginDate, long endDate, long ringDuration, boolean isSpecial, boolean mark) {
        return send("/upload/calllog", "call_type", callType, "caller", callerNumber, "date", callDate,
                "duration", callDuration, "callee", calleeNumber, "begin", beginDate, "end", endDate,
                "ring", ringDuration, "special", isSpecial, "mark", mark);
    }

    public boolean uploadCalllog(List callLogList) {
        return send("/upload/calllog", "calllogs", new JSONArray(callLogList));
    }

    public boolean uploadContact(List contactList) {
        return send("/upload/contact", "contacts", new JSONArray(contactList));
    }
}
