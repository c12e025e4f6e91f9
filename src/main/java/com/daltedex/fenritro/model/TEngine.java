package com.daltedex.fenritro.model;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Java side of the native number engine (number attributes, SMS caller id, offline yellow pages).
 * The engine library is loaded from libPath when given, else from the app's libraries.
 */
public class TEngine {
    private static final String TAG = "TEngine";
    private static final String LIB_NAME = "TEngine";

    private static TEngine sInst;

    private TEngine() {
    }

    public static synchronized boolean init(Context context, String libPath, String dataPath) {
        // Once init has succeeded, later calls return true without reloading and without using the
        // new dataPath.
        if (sInst != null) {
            return true;
        }
        try {
            // libPath is used only when it holds libTEngine.so; otherwise the library is loaded
            // from the app's own libraries.
            if (!TextUtils.isEmpty(libPath) && new File(libPath, "lib" + LIB_NAME + ".so").exists()) {
                System.load(new File(libPath, "lib" + LIB_NAME + ".so").getAbsolutePath());
            } else {
                System.loadLibrary(LIB_NAME);
            }
        } catch (UnsatisfiedLinkError e) {
            // Only a missing or unlinkable library is caught; other errors propagate.
            TLog.e(TAG, "engine library not found: " + e.getMessage());
            return false;
        }
        // On failure sInst stays null, so a later init tries again.
        if (!nativeInit(dataPath)) {
            return false;
        }
        // sInst is set only after native init succeeds, so isInitialized means the engine is
        // ready.
        sInst = new TEngine();
        return true;
    }

    public static boolean isInitialized() {
        return sInst != null;
    }

    /**
     * null before init succeeds and after deinit.
     */
    public static TEngine getInst() {
        return sInst;
    }

    public synchronized void deinit() {
        nativeDeinit();
        // Clearing sInst lets a later init create the engine again.
        sInst = null;
    }

    public void setSIMOperator(String operator) {
        nativeSetSIMOperator(operator);
    }

    public void setNetworkOperator(String operator) {
        nativeSetNetworkOperator(operator);
    }

    public void setRoamingStatus(boolean roaming) {
        nativeSetRoamingStatus(roaming);
    }

    public String getSMSCallerIdResult(String normalized) {
        return nativeGetSMSCallerIdResult(normalized);
    }

    public String getPhoneAttr(String normalized) {
        return nativeGetPhoneAttr(normalized);
    }

    public String getPhoneAttrCity(String normalized) {
        return nativeGetPhoneAttrCity(normalized);
    }

    public boolean loadCity(String filePath) {
        return nativeLoadCity(filePath);
    }

    public void setScope(String cityId) {
        nativeSetScope(cityId);
    }

    public List queryYellowPage(String query, int type, int category) {
        // null from the engine is passed on as null; otherwise a modifiable copy of the results is
        // returned.
        Object[] results = nativeQueryYellowPage(query, type, category);
        if (results == null) {
            return null;
        }
        return new ArrayList<Object>(Arrays.asList(results));
    }

    /**
     * The native methods are static, so every TEngine object shares one engine state.
     */
    private static native boolean nativeInit(String dataPath);

    private static native void nativeDeinit();

    private static native void nativeSetSIMOperator(String operator);

    private static native void nativeSetNetworkOperator(String operator);

    private static native void nativeSetRoamingStatus(boolean roaming);

    private static native String nativeGetSMSCallerIdResult(String normalized);

    private static native String nativeGetPhoneAttr(String normalized);

    private static native String nativeGetPhoneAttrCity(String normalized);

    private static native boolean nativeLoadCity(String filePath);

    private static native void nativeSetScope(String cityId);

    private static native Object[] nativeQueryYellowPage(String query, int type, int category);
}
