package com.daltedex.dexupdate;

import android.content.Context;

import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;

public class DexUpdater {
    /** Dex loading is switched off in this build; a pending core update is dropped. */
    public static void launch(Context context) {
        CorePackageManager.resetDexLoader();
    }
}
