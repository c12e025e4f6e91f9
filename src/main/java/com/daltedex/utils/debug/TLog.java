package com.daltedex.utils.debug;

import android.util.Log;

/**
 * v, d, i and printStackTrace print only when DBG is set; e always prints.
 */
public class TLog {
    public static boolean DBG = false;

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }

    private static String msg(String msg, Object... args) {
        // Without arguments the message is not formatted, so a "%" in it prints as is.
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }

    public static void v(Object tag, String msg, Object... args) {
        if (DBG) Log.v(tag(tag), msg(msg, args));
    }

    public static void d(Object tag, String msg, Object... args) {
        if (DBG) Log.d(tag(tag), msg(msg, args));
    }

    public static void i(Object tag, String msg, Object... args) {
        if (DBG) Log.i(tag(tag), msg(msg, args));
    }

    public static void e(Object tag, String msg, Object... args) {
        Log.e(tag(tag), msg(msg, args));
    }

    public static void printStackTrace(Throwable e) {
        if (DBG && e != null) e.printStackTrace();
    }
}
