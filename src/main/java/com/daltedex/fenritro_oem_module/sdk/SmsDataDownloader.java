package com.daltedex.fenritro_oem_module.sdk;

import android.content.Context;

/** Downloads of the SMS model data into the SDK data directory. */
public class SmsDataDownloader {
    /**
     * The context and data path are set once at construction; both fields are final.
     */
    private final Context mContext;
    private final String mDataPath;

    public SmsDataDownloader(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;
    }
}
