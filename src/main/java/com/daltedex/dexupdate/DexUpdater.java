package com.daltedex.dexupdate;

import android.content.Context;

import com.daltedex.utils.debug.TLog;

public class DexUpdater {
    /** Updates of the core package; the core is built in (dex loading is off), so none is fetched. */
    public static void launch(Context context) {
        // This only logs, so it may be called at any time with no other effect.
        TLog.i("DexUpdater", "core package is built in, no update");
    }
}
