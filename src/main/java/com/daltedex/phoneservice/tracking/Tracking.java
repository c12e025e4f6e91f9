package com.daltedex.phoneservice.tracking;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** User behaviour records of the web pages and the caller-id views, sent with the usage records. */
public class Tracking {
    private static final String TYPE_TRACKING = "phone_service_usage_tracking";

    private final String mTrackingId;
    private final HashMap<String, String> mParams = new HashMap<String, String>();

    public Tracking(String trackingId) {
        mTrackingId = trackingId;
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    public String getTrackingInfo() {
        JSONObject json = new JSONObject(mParams);
        try {
            json.put("tracking_id", mTrackingId);
        } catch (Exception e) {
        }
        return json.toString();
    }

    public static void trackUserBehavior(String behaviorKey, int behaviorCount) {
        trackUserBehavior(behaviorKey, behaviorCount, false);
    }

    public static void trackUserBehavior(String behaviorKey, int behaviorCount, boolean immediately) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("count", behaviorCount);
        data.put("immediately", immediately);
        UsageRecorder.record(TYPE_TRACKING, behaviorKey, data);
    }
}
