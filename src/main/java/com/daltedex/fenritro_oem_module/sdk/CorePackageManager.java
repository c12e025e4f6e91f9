/*
 * Holds one ICoreLoader for the whole process and the single CorePackageManager that creates it.
 * Callers run init with a context and data path, then load. load gets the loader once, either as a
 * DexSDK or from a jar in the data path through DexClassLoader, then initialises it, attaches
 * navigate, JavaScript and usage callbacks and registers its receiver. deinit undoes the
 * registration and clears the instance, but the loader stays cached for the next load unless
 * resetDexLoader was called first.
 */
package com.daltedex.fenritro_oem_module.sdk;

import android.content.Context;
import android.util.Log;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.net.UseageCallback;
import com.daltedex.fenritro.websearch.JavascriptCallback;
import com.daltedex.fenritro.websearch.NavigateCallback;
import com.daltedex.fenritro_oem_module.dex.DexSDK;

import dalvik.system.DexClassLoader;

import java.io.File;

public class CorePackageManager {
    public static final String DEX_JAR_NAME = "DalteDexPhoneServiceCore.jar";
    private static final String DEX_CLASS_NAME = "com.daltedex.fenritro_oem_module.dex.DexSDK";

    private static ICoreLoader sDexLoader;
    private static CorePackageManager sInstance;
    private Context mContext;
    private String mDataPath;
    private String TAG = "DexPackageManager";

    /**
     * Private and never assigned in this class, so load always uses staticLoad.
     */
    private static boolean ENABLE_DEX_LOAD = false;
    private static boolean needReloadDex = false;

    private CorePackageManager(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;
    }

    public static ICoreLoader getDexLoader() {
        return sDexLoader;
    }

    public static CorePackageManager getInstance() {
        return sInstance;
    }

    /**
     * Creates the instance only once; later calls, even with a different context or data path, are
     * ignored until deinit clears it.
     */
    public static void init(Context context, String dataPath) {
        if (sInstance == null) {
            // Locks on DalteDexPhoneService.class, not this class, so init shares that lock with
            // whatever else synchronises on it.
            synchronized (DalteDexPhoneService.class) {
                if (sInstance == null) {
                    try {
                        sInstance = new CorePackageManager(context, dataPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sInstance = null;
                    }
                }
            }
        }
    }

    /**
     * True only after both init and a successful load; init alone leaves this false.
     */
    public static boolean isInitialized() {
        return (sInstance != null) && (sDexLoader != null);
    }

    public static void resetDexLoader() {
        needReloadDex = true;
    }

    /**
     * Clears the instance every time, but drops the cached loader only when resetDexLoader set
     * needReloadDex, which is then reset.
     */
    public void deinit() {
        if (sDexLoader != null) {
            sDexLoader.unregisterPhoneServiceReceiver();
            sDexLoader.deinitialize();
            if (needReloadDex) {
                sDexLoader = null;
                needReloadDex = false;
            }
        }
        sInstance = null;
    }

    public ICoreLoader dynamicLoad() {
        Log.e(TAG, "dynamicLoad");
        String jarPath = "";
        // Joins path and jar name with exactly one slash: both /data/core and /data/core/ give
        // /data/core/DalteDexPhoneServiceCore.jar.
        if (mDataPath.endsWith("/")) {
            jarPath = mDataPath + DEX_JAR_NAME;
        } else {
            jarPath = mDataPath + "/" + DEX_JAR_NAME;
        }
        File file = new File(jarPath);
        if (!file.exists()) {
            Log.e(TAG, "dex file does not exist!!");
        }

        ICoreLoader tempLoader = null;
        if (!file.exists()) {
            tempLoader = null;
        } else {
            String dexPath = jarPath;
            String dexoutputPath = mContext.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
            ClassLoader lastClassLoader = mContext.getClassLoader();

            // The app's class loader is the parent, so the cast to ICoreLoader uses the same
            // interface type as this code; optimised output goes to the app's private dex
            // directory.
            DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexoutputPath, null, lastClassLoader);
            try {
                tempLoader = (ICoreLoader) dexClassLoader.loadClass(DEX_CLASS_NAME).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                tempLoader = null;
            }
        }
        return tempLoader;
    }

    public ICoreLoader load() {
        if (sDexLoader == null) {
            long loadBeginTime = System.currentTimeMillis();
            if (ENABLE_DEX_LOAD) {
                sDexLoader = dynamicLoad();
            } else {
                sDexLoader = staticLoad();
            }
            long loadEndTime = System.currentTimeMillis();
            Log.e("time", "load time: " + (loadEndTime - loadBeginTime));
        }

        if (sDexLoader == null) {
            throw sneakyThrow(new Exception());
        }

        // set listener callback
        long initBeginTime = System.currentTimeMillis();
        // initialize runs on every load, even with a cached loader; on failure the loader is
        // dropped, so the next load creates a new one.
        boolean bInit = sDexLoader.initialize(mContext, mDataPath);
        long initEndTime = System.currentTimeMillis();
        Log.e("time", "dex init time: " + (initEndTime - initBeginTime));
        if (!bInit) {
            sDexLoader = null;
            throw sneakyThrow(new Exception());
        }

        NavigateCallback navigateCallback = new NavigateCallback();
        sDexLoader.setNavigateCallback(navigateCallback);

        JavascriptCallback javascriptCallback = new JavascriptCallback();
        sDexLoader.setJavascriptCallback(javascriptCallback);

        UseageCallback useageCallback = new UseageCallback();
        sDexLoader.setUseageCallback(useageCallback);

        sDexLoader.registerPhoneServiceReceiver();

        return sDexLoader;
    }

    public ICoreLoader staticLoad() {
        Log.e(TAG, "staticLoad");
        return new DexSDK();
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts the cast while
        // the thrown object keeps its checked type; the method never returns, and callers write
        // throw in front of it to end the flow.
        throw (T) thrown;
    }
}
