package com.daltedex.fenritro.utils;

import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.Map;

public class UsageRecorderUtils {

    public static class Strategy {
        public boolean netSwitch;
        public long checkIntervalTime;
        public long lastRecordTime;
    }

    public static void initialize(AbsUsageAssist assist) {
        UsageRecorder.initialize(assist);
    }

    public static void deinitialize() {
        UsageRecorder.deinitialize();
    }

    public static void record(String type, String action, Map data) {
        UsageRecorder.record(type, action, data);
    }

    public static void record(Strategy st, String type, String action, Map data) {
        long now = System.currentTimeMillis();
        // The record is dropped when the net switch is off or less than checkIntervalTime ms have
        // passed since lastRecordTime. Example: interval 60000, last 1000, now 50000 gives 49000 <
        // 60000, so it is skipped.
        if (!st.netSwitch || now - st.lastRecordTime < st.checkIntervalTime) {
            return;
        }
        // The record time is stored under type + "_" + action. Example: type "a" with action "b"
        // gives key "a_b".
        PrefUtil.setKey(type + "_" + action, now);
        UsageRecorder.record(type, action, data);
    }

    public static void send() {
        UsageRecorder.send();
    }
}
