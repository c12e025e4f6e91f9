package unnamed;

/**
 * debug and info need DebugLog.enabled; warn and error are always written.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        VoipLog.debug(tag, msg);
    }

    public static void debug(String msg) {
        VoipLog.debug("VOIPENGINE", msg);
    }

    public static void info(String tag, String msg) {
        VoipLog.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        VoipLog.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        VoipLog.error(tag, msg);
    }
}
