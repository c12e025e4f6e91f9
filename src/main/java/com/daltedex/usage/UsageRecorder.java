package com.daltedex.usage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UsageRecorder {
    private static AbsUsageAssist sAssist;
    private static final List<String> sRecords = new ArrayList<String>();

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static void deinitialize() {
        sAssist = null;
        synchronized (sRecords) {
            sRecords.clear();
        }
    }

    public static boolean isInitialized() {
        return sAssist != null;
    }

    public static void record(String type, String action, Map<String, Object> data) {
        if (sAssist == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("action", action);
            json.put("time", System.currentTimeMillis());
            if (data != null) {
                json.put("data", new JSONObject(data));
            }
            synchronized (sRecords) {
                sRecords.add(json.toString());
            }
        } catch (Exception e) {
        }
    }

    public static List<String> takeRecords() {
        synchronized (sRecords) {
            List<String> list = new ArrayList<String>(sRecords);
            sRecords.clear();
            return list;
        }
    }
}
