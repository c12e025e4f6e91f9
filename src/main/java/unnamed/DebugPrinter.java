package unnamed;

public class DebugPrinter {
    public static void log(String tag, String msg) {
        VoipLog.debug(tag, msg);
    }

    public static void log(Class<?> cls, String msg) {
        VoipLog.debug(cls.getSimpleName(), msg);
    }

    public static void logClass(Class<?> cls, String msg) {
        log(cls, msg);
    }

    public static void debug(String tag, String msg) {
        VoipLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        VoipLog.info(tag, msg);
    }

    /**
     * Written even when debug logging is off, but only the exception's toString is logged, without
     * a stack trace.
     */
    public static void printException(Exception e) {
        VoipLog.warn("VOIPENGINE", String.valueOf(e));
    }
}
