package unnamed;

import android.util.Log;

/**
 * Trace output of the engine; switched by VoipDebugConfig.setDebugLogEnabled.
 */
public class DebugLog {
    /**
     * enabled gates log and print, and sDebug gates trace; VoipInitializer sets both from one
     * setting.
     */
    public static boolean enabled = false;
    public static boolean sDebug = false;

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void print(String msg) {
        log("VOIPENGINE", msg);
    }

    public static void trace(String tag, String msg) {
        if (sDebug) Log.v(tag, msg);
    }

    /**
     * The event number becomes the tag, so event 3 logs under "event 3".
     */
    public static void traceEvent(int event, String msg) {
        trace("event " + event, msg);
    }
}
