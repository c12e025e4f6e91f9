/*
 * Answers city data queries for SDK callers: all available cities, downloaded cities, whether a
 * city has an update, removal of a city's files and choice of the current city. Each method first
 * records an analytics event when the ENABLE_UMENG or ENABLE_DATA_SEND preference is set, then
 * reads or changes state held by the YellowPageManager singleton. All but removeCityData check
 * that the manager is initialised and log and return null or false when it is not; removeCityData
 * deletes files without that check and only skips the reload.
 */
package com.daltedex.fenritro_oem_module.sdk;

import android.content.Context;
import android.util.Log;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UmengDataCollect;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro.yellowpage.YellowPageInfo;
import com.daltedex.fenritro.yellowpage.YellowPageManager;
import com.daltedex.fenritro.yellowpage.YellowPagePackage;
import com.daltedex.fenritro_oem_module.sdk.element.CityInfo;
import com.daltedex.utils.ExternalStorage;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CityDataManager {
    private static final String TAG = "CityDataManager";

    private Context mContext;

    public CityDataManager(Context context) {
        mContext = context;
    }

    /**
     * Returns one CityInfo per non-null package, built from its id, name and main size. Returns
     * null, not an empty list, when the manager or its update object is missing or the array is
     * null or empty. Null entries are skipped, so three packages with one null give two entries.
     */
    public ArrayList getAllCitiesInfo() {
        if (TLog.DBG) {
            TLog.e(TAG, "getAllCitiesInfo");
        }
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            UmengDataCollect.onEvent(mContext, "ACTION_GET_ALLCITIES");
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("action", "getAllCity");
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_IN_CITYDATE", hash);
        }

        ArrayList<CityInfo> cityInfos = null;

        if (!YellowPageManager.isInitialized()) {
            Log.e(TAG, "YellowPageManager not initialized");
        } else {
            if (YellowPageManager.getInstance().getYellowPageUpdate() == null) {
                Log.e(TAG, "YellowPageUpdate is null");
            } else {
                // These are the same flags as in CityDataDownloader.startDownload, so the cities
                // listed here and the packages that method can download come from the same call.
                YellowPagePackage[] all_item = YellowPageManager.getInstance().getYellowPageUpdate().getYellowPagePackages(false, true);
                if (all_item == null || all_item.length == 0) {
                    Log.e(TAG, "all package array is null");
                } else {
                    cityInfos = new ArrayList<>(all_item.length);

                    if (TLog.DBG) {
                        TLog.e(TAG, "getAllCitiesInfo count: " + all_item.length);
                    }
                    for (YellowPagePackage item : all_item) {
                        if (item == null) {
                            Log.e(TAG, "all package item is null");
                            continue;
                        }
                        CityInfo cityItem = new CityInfo(item.cityId, item.cityName, item.mainSize);
                        cityInfos.add(cityItem);
                    }
                }
            }
        }
        return cityInfos;
    }

    /**
     * Builds CityInfo from the manager's downloaded-city list using id, name and getSize; returns
     * null when the manager is not initialised or that list is null or empty, and skips null
     * entries.
     */
    public ArrayList getDownloadedCitiesInfo() {
        if (TLog.DBG) {
            TLog.e(TAG, "getDownloadedCitiesInfo");
        }
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            UmengDataCollect.onEvent(mContext, "ACTION_GET_DOWNLOADEDCITIES");
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("action", "getDownloadCities");
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_IN_CITYDATE", hash);
        }
        ArrayList<CityInfo> citysInfo = null;

        if (!YellowPageManager.isInitialized()) {
            Log.e(TAG, "YellowPageManager not initialized");
        } else {
            ArrayList<YellowPageInfo> all_item = YellowPageManager.getInstance().getDownloadedCities();
            if (all_item == null || all_item.size() == 0) {
                Log.e(TAG, "download package array is null");
            } else {
                citysInfo = new ArrayList<>(all_item.size());

                if (TLog.DBG) {
                    TLog.e(TAG, "getDownloadedCitiesInfo count: " + all_item.size());
                }
                for (YellowPageInfo item : all_item) {
                    if (item == null) {
                        Log.e(TAG, "download package item is null");
                        continue;
                    }
                    CityInfo cityItem = new CityInfo(item.id, item.name, item.getSize());
                    citysInfo.add(cityItem);
                }
            }
        }
        return citysInfo;
    }

    /**
     * Delegates to hasYPDataUpdate on the update object; false means either that there is no
     * update or that the manager or its update object is missing, and callers cannot tell these
     * apart.
     */
    public boolean hasDataUpdate(String cityID) {
        if (TLog.DBG) {
            TLog.e(TAG, "hasDataUpdate: " + cityID);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("cityid", cityID);
            UmengDataCollect.onEvent(mContext, "ACTION_CHECK_UPDATE", hash);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("action", "checkUpdate");
            hash.put("cityid", cityID);
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_IN_CITYDATE", hash);
        }
        boolean bHasUpdate = false;

        if (!YellowPageManager.isInitialized()) {
            Log.e(TAG, "YellowPageManager not initialized");
        } else {
            if (YellowPageManager.getInstance().getYellowPageUpdate() == null) {
                Log.e(TAG, "YellowPageUpdate is null");
            } else {
                bHasUpdate = YellowPageManager.getInstance().getYellowPageUpdate().hasYPDataUpdate(cityID);
                if (TLog.DBG) {
                    TLog.e(TAG, "HasUpdate " + bHasUpdate);
                }
            }
        }
        return bHasUpdate;
    }

    /**
     * Deletes cityID.tcy and cityID plus each DATA_POSTFIX suffix from the external yellowpage
     * directory, whatever the city. Files that do not exist count as removed. Returns false when
     * the directory is missing or any existing file fails to delete.
     */
    public boolean removeCityData(String cityID) {
        if (TLog.DBG) {
            TLog.e(TAG, "removeCityData: " + cityID);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("cityid", cityID);
            UmengDataCollect.onEvent(mContext, "ACTION_REMOVE_CITY", hash);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("action", "removeCity");
            hash.put("cityid", cityID);
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_IN_CITYDATE", hash);
        }
        boolean bRet = true;
        boolean bSDcard = true;

        String basePath = "yellowpage";
        File spDir = ExternalStorage.getDirectory(basePath);
        if (spDir == null) {
            bRet = false;
        } else {
            File tcyFile = new File(spDir, cityID + ".tcy");
            if (tcyFile.exists()) {
                // The &= keeps bSDcard false after any failed delete while later files are still
                // tried: if the .tcy file goes but one suffixed file stays, the rest are still
                // removed and the method returns false.
                bSDcard &= tcyFile.delete();
            }

            for (String pf : YellowPageManager.DATA_POSTFIX) {
                File noMiniMapDataFile = new File(spDir, cityID + pf);
                if (noMiniMapDataFile.exists()) {
                    bSDcard &= noMiniMapDataFile.delete();
                }
            }

            // Cities are reloaded only when every deletion succeeded and the manager is
            // initialised, so a partial removal leaves the loaded list unchanged.
            if (bSDcard) {
                if (YellowPageManager.isInitialized()) {
                    YellowPageManager.getInstance().initAllCities();
                }
            }
            bRet &= bSDcard;

            if (TLog.DBG) {
                TLog.e(TAG, "removeCityData result: " + bRet);
                TLog.e(TAG, "after remove freeSize: " + ExternalStorage.getSDFreeSize());
            }
        }
        return bRet;
    }

    /**
     * Sets the manager's search scope to this city id; returns false only when the manager is not
     * initialised, since setScope returns nothing to check.
     */
    protected boolean setupCurrentCity(String currentCity) {
        if (TLog.DBG) {
            TLog.e(TAG, "setupYellowPageSearchCity: " + currentCity);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("cityid", currentCity);
            UmengDataCollect.onEvent(mContext, "ACTION_SETUP_CITY", hash);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("action", "setup");
            hash.put("cityid", currentCity);
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_IN_CITYDATE", hash);
        }
        boolean bRet = true;

        if (!YellowPageManager.isInitialized()) {
            Log.e(TAG, "YellowPageManager not initialized");
            bRet = false;
        } else {
            YellowPageManager.getInstance().setScope(currentCity);
        }

        return bRet;
    }
}
