/*
 * Process-wide map from integer call id to VoipCallSession, built lazily as a singleton and
 * holding at most one session per id.
 */
package com.mitara.voip;

import com.mitara.voip.util.DebugLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VoipCallIdMapper {

    private static VoipCallIdMapper instance;
    private Map calls;
    private static final boolean DEBUG = VoipConstants.DEBUG;

    private VoipCallIdMapper() {
        // int ids are autoboxed to Integer keys, which compare by value.
        calls = new HashMap();
    }

    public static VoipCallIdMapper getInstance() {
        if (instance == null) {
            instance = new VoipCallIdMapper();
        }
        return instance;
    }

    /**
     * Returns the map's live values view, so later adds and removes show through it.
     */
    public Collection getAllCalls() {
        return calls.values();
    }

    public VoipCallSession getCall(int callId) {
        // Unknown ids yield null.
        return (VoipCallSession) calls.get(callId);
    }

    /**
     * A second add for an id already present is ignored, so the first session stored for an id
     * stays until removeCall.
     */
    public void addCall(int callId, VoipCallSession call) {
        try {
            if (!calls.containsKey(callId)) {
                if (DEBUG) {
                    DebugLog.log("VoipCallIdMapper", "call added, id = " + callId);
                }
                calls.put(callId, call);
            }
        } catch (Exception e) {
            if (DEBUG) {
                DebugLog.log("VoipCallIdMapper", "map put exception: "
                        + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public void removeCall(int callId) {
        try {
            // Removing an absent id does nothing.
            if (calls.containsKey(callId)) {
                if (DEBUG) {
                    DebugLog.log("VoipCallIdMapper",
                            "call removed, id = " + callId);
                }
                calls.remove(callId);
            }
        } catch (UnsupportedOperationException e) {
            if (DEBUG) {
                DebugLog.log("VoipCallIdMapper", "map remove exception: "
                        + e.getMessage());
            }
            e.printStackTrace();
        }
    }
}
