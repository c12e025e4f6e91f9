package com.daltedex.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage {
    /**
     * Falls back to shared external storage when the app directory is unavailable. A failed mkdirs
     * is not reported.
     */
    public static File getDirectory(String name) {
        File base = UtilsHelper.getContext() != null ? UtilsHelper.getContext().getExternalFilesDir(null) : null;
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Free bytes on the volume that holds that directory.
     */
    public static long getSDFreeSize() {
        File base = getDirectory("");
        StatFs sf = new StatFs(base.getPath());
        return sf.getAvailableBytes();
    }
}
