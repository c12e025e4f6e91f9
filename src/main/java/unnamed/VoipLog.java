package unnamed;

import android.util.Log;

public class VoipLog {
    /**
     * debug and info are silent unless DebugLog.enabled is set; warn and error always reach
     * logcat.
     */
    public static void debug(String tag, String msg) {
        if (DebugLog.enabled) Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (DebugLog.enabled) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(Class<?> cls, String msg) {
        info(cls.getSimpleName(), msg);
    }

    public static void logFormat(Class<?> cls, String format, Object... args) {
        // The message is formatted with the default locale, and even when info logging is off.
        log(cls, String.format(format, args));
    }
}
