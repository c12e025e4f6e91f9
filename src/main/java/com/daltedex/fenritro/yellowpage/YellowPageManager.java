package com.daltedex.fenritro.yellowpage;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.fenritro.model.TEngine;
import com.daltedex.utils.ExternalStorage;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.debug.TLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offline yellow pages: the city packages (cityId.tcy) in the data directory and on external
 * storage, loaded into the engine, and the list of packages that can be downloaded (yellowpage_list).
 */
public class YellowPageManager {
    private static final String TAG = "YellowPageManager";
    public static final String CITY_POSTFIX = ".tcy";
    public static final String[] DATA_POSTFIX = {".tcy.idx", ".tcy.img"};
    private static final String PACKAGE_LIST_FILE = "yellowpage_list";

    /**
     * Set by the first init with a data path; later inits are ignored until deinit clears it.
     */
    private static YellowPageManager sInstance;

    private final Context mContext;
    private final String mDataPath;
    private TEngine mEngine;
    private final ArrayList<YellowPageInfo> mCities = new ArrayList<YellowPageInfo>();
    private YellowPageUpdate mUpdate;

    private YellowPageManager(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;
        // The package list is read once here. If the file is missing or unreadable, mUpdate is
        // null and every city takes its id as its name.
        mUpdate = YellowPageUpdate.load(new File(dataPath, PACKAGE_LIST_FILE));
    }

    public static synchronized void init(Context context, String dataPath) {
        // An empty or null data path leaves the manager uninitialised.
        if (sInstance == null && !TextUtils.isEmpty(dataPath)) {
            sInstance = new YellowPageManager(context, dataPath);
        }
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static YellowPageManager getInstance() {
        return sInstance;
    }

    public synchronized void deinit() {
        mCities.clear();
        // Without an engine, initAllCities only lists the files and setScope does nothing.
        mEngine = null;
        sInstance = null;
    }

    public void setYPEngine(TEngine engine) {
        mEngine = engine;
    }

    /** Loads the city packages into the engine; slow, so callers run it off the main thread. */
    public void loadModelFile() {
        initAllCities();
    }

    public synchronized void initAllCities() {
        // The data directory is scanned before external storage. A city file found in both places
        // is listed twice.
        mCities.clear();
        collectCities(new File(mDataPath));
        collectCities(ExternalStorage.getDirectory("yellowpage"));
        // Without an engine, the list is still rebuilt but nothing is loaded.
        if (mEngine == null) {
            return;
        }
        for (YellowPageInfo info : mCities) {
            // A city that fails to load is logged and stays in the list.
            if (!mEngine.loadCity(info.file.getAbsolutePath())) {
                TLog.e(TAG, "load city failed: " + info.id);
            }
        }
    }

    private void collectCities(File dir) {
        // A missing directory, or one that cannot be listed, adds nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Only plain files ending in .tcy count; the .tcy.idx and .tcy.img files end
            // differently. Example: "abc.tcy" gives id "abc".
            if (file.isFile() && name.endsWith(CITY_POSTFIX)) {
                String id = name.substring(0, name.length() - CITY_POSTFIX.length());
                YellowPagePackage pkg = mUpdate != null ? mUpdate.getPackage(id) : null;
                mCities.add(new YellowPageInfo(id, pkg != null ? pkg.cityName : id, file));
            }
        }
    }

    public synchronized ArrayList<YellowPageInfo> getDownloadedCities() {
        return new ArrayList<YellowPageInfo>(mCities);
    }

    public YellowPageUpdate getYellowPageUpdate() {
        return mUpdate;
    }

    public void setScope(String cityId) {
        if (mEngine != null) {
            mEngine.setScope(cityId);
        }
    }

    public static class YellowPageUpdate {
        private final YellowPagePackage[] mPackages;

        YellowPageUpdate(YellowPagePackage[] packages) {
            mPackages = packages;
        }

        /**
         * Returns null when the file is missing or anything fails. One bad entry, such as one
         * without city_id, drops the whole list. The other fields fall back to defaults.
         */
        static YellowPageUpdate load(File file) {
            if (!file.exists()) {
                return null;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads the whole file into memory, then decodes it as UTF-8.
                FileUtil.copyFile(in, out);
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                YellowPagePackage[] packages = new YellowPagePackage[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    packages[i] = new YellowPagePackage(item.getString("city_id"), item.optString("city_name"),
                            item.optLong("main_size"), item.optString("main_url", null),
                            item.optString("update_url", null), item.optInt("version"));
                }
                return new YellowPageUpdate(packages);
            } catch (Exception e) {
                TLog.printStackTrace(e);
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception e) {
                }
            }
        }

        /**
         * Returns the first package with this id, or null.
         */
        YellowPagePackage getPackage(String cityId) {
            for (YellowPagePackage pkg : mPackages) {
                if (pkg.cityId.equals(cityId)) {
                    return pkg;
                }
            }
            return null;
        }

        /** All packages, or only the ones downloaded / not yet downloaded. */
        public YellowPagePackage[] getYellowPagePackages(boolean downloadedOnly, boolean all) {
            // all wins over downloadedOnly. Otherwise true keeps only the downloaded packages and
            // false keeps the rest.
            if (all) {
                return mPackages;
            }
            ArrayList<YellowPagePackage> list = new ArrayList<YellowPagePackage>();
            for (YellowPagePackage pkg : mPackages) {
                boolean downloaded = false;
                // Reads the singleton's city list, so the manager must be initialised.
                for (YellowPageInfo info : getInstance().getDownloadedCities()) {
                    downloaded |= info.id.equals(pkg.cityId);
                }
                if (downloaded == downloadedOnly) {
                    list.add(pkg);
                }
            }
            return list.toArray(new YellowPagePackage[list.size()]);
        }

        public boolean hasYPDataUpdate(String cityId) {
            YellowPagePackage pkg = getPackage(cityId);
            // An update counts only when the package has a non-empty update_url.
            return pkg != null && !TextUtils.isEmpty(pkg.updateUrl);
        }
    }
}
