package com.daltedex.fenritro.utils;

import com.daltedex.fenritro_oem_module.sdk.IYPJSonDownloadCallback;

import java.io.File;

public class CheckVersionUtils {
    private static final String[] VERSION_FILES = {"version", "yp_version", "json_version"};
    private static IYPJSonDownloadCallback sCallback;
    private static int sChecked;
    private static int sFound;

    public static void setIYPJSonDownloadCallback(IYPJSonDownloadCallback callback) {
        sCallback = callback;
    }

    /**
     * Expects indexes 0 to 2 in turn for one package. Index 0 resets the shared counts, and the
     * last index reports them. With only "version" present, onDownloadCompleted(1, 3) is called.
     */
    public static void checkVer(File zipPkg, int index) {
        File dir = zipPkg.getParentFile();
        if (dir == null || index < 0 || index >= VERSION_FILES.length) {
            return;
        }
        if (index == 0) {
            sChecked = 0;
            sFound = 0;
        }
        sChecked++;
        if (new File(dir, VERSION_FILES[index]).exists()) {
            sFound++;
        }
        if (index == VERSION_FILES.length - 1 && sCallback != null) {
            sCallback.onDownloadCompleted(sFound, sChecked);
        }
    }
}
