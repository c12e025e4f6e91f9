package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Engine settings and account state, kept in the "voip_engine" preferences.
 */
public class ConfigStore {
    private static SharedPreferences prefs;
    static Context context;

    /**
     * Re-initialises only on first use or when the application context changes. Only the
     * application context is kept, never the caller's.
     */
    public static synchronized void init(Context ctx) {
        if (prefs == null || context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            prefs = context.getSharedPreferences("voip_engine", Context.MODE_PRIVATE);
        }
    }

    /**
     * Before init, every getter returns its default and every put is dropped.
     */
    public static String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write is on disk.
        if (prefs != null) prefs.edit().putString(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).commit();
    }
}
