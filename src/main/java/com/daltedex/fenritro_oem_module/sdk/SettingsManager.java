package com.daltedex.fenritro_oem_module.sdk;

import android.content.Context;

import com.daltedex.fenritro.communication.ICoreLoader;

/** The SDK settings the host can change, kept through the core loader. */
public class SettingsManager {
    /**
     * The context, loader and data path are set once at construction and never reassigned.
     */
    private final Context mContext;
    private final ICoreLoader mLoader;
    private final String mDataPath;

    public SettingsManager(Context context, ICoreLoader loader, String dataPath) {
        mContext = context;
        mLoader = loader;
        mDataPath = dataPath;
    }
}
