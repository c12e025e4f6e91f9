/*
 * Starts and cancels city data package downloads through DownloadManager, then unpacks them.
 * startDownload finds the city in YellowPageManager's package list, picks the main or update URL,
 * checks free space, chooses a target directory from the package name and gives DownloadManager a
 * callback that wraps the caller's. When the download ends, that wrapper unzips the package in
 * place with unZipPkg and reloads all cities before passing a result on. The int startDownload
 * returns is the download id that cancelDownload accepts; each failure returns -1, which
 * cancelDownload ignores.
 */
package com.daltedex.fenritro_oem_module.sdk;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.daltedex.fenritro.net.android.DownloadManager;
import com.daltedex.fenritro.utils.CheckVersionUtils;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro.utils.UmengDataCollect;
import com.daltedex.fenritro.utils.UsageRecorderUtils;
import com.daltedex.fenritro.yellowpage.YellowPageManager;
import com.daltedex.fenritro.yellowpage.YellowPagePackage;
import com.daltedex.utils.ExternalStorage;
import com.daltedex.utils.ZipCompressor;
import com.daltedex.utils.debug.TAsyncTask;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.HashMap;

public class CityDataDownloader {
    private static final String TAG = "CityDataDownloader";

    private Context mContext;
    /**
     * Target directory for packages whose name contains china, taiwan or hongkong; other packages
     * go to the external yellowpage directory.
     */
    private String mChinaDataPath;

    public CityDataDownloader(Context context, String chinaDataPath) {
        mContext = context;
        mChinaDataPath = chinaDataPath;
    }

    /**
     * Extracts the zip into its own parent directory and reports whether that worked. Version
     * checks run only after a successful extraction, but the zip is deleted either way, so a
     * failed package has to be downloaded again. A file with no parent returns false at once and
     * is not deleted.
     */
    final Boolean unZipPkg(File zipPkg) {
        Boolean bUnzip = false;
        //unzip to zippkg parent dir
        File targetDir = zipPkg.getParentFile();
        if (targetDir == null)
            return bUnzip;
        bUnzip = ZipCompressor.extract(zipPkg, targetDir);

        if (bUnzip) {
            CheckVersionUtils.checkVer(zipPkg, 0);
            CheckVersionUtils.checkVer(zipPkg, 1);
            CheckVersionUtils.checkVer(zipPkg, 2);
        }
        zipPkg.delete();
        return bUnzip;
    }

    /**
     * Records the cancel in analytics when enabled, then cancels the download with this id;
     * negative ids, such as the -1 that startDownload returns on failure, are not passed to
     * DownloadManager.
     */
    public void cancelDownload(int did) {
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            HashMap<String, String> hash = new HashMap<>(1);
            hash.put("id", String.valueOf(did));
            UmengDataCollect.onEvent(mContext, "ACTION_CANCEL_DOWNLOAD_CITY", hash);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("id", String.valueOf(did));
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_CANCEL_DOWNLOAD_CITY", hash);
        }
        if (did >= 0) {
            DownloadManager.getInstance().cancelDownload(did);
        }
    }

    /**
     * Returns the DownloadManager id, or -1 when the manager is not initialised, there is no
     * package list, the city is not listed, its chosen URL is empty, space is short, the target
     * directory is missing or no pair comes back. isUpdate picks updateUrl over mainUrl. callback
     * may be null.
     */
    public int startDownload(final String cityid, final IDownloadCallback callback, boolean isUpdate) {
        if (PrefUtil.getKeyBoolean("ENABLE_UMENG")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("city_id", cityid);
            UmengDataCollect.onEvent(mContext, "ACTION_DOWNLOAD_CITY", hash);
        }
        if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND")) {
            HashMap<String, String> hash = new HashMap<>();
            hash.put("city_id", cityid);
            UsageRecorderUtils.record("TYPE_API_USAGE", "ACTION_DOWNLOAD_CITY", hash);
        }

        if (!YellowPageManager.isInitialized()) {
            Log.e(TAG, "YellowPageManager not initialized");
            return -1;
        }

        YellowPagePackage[] all_item = YellowPageManager.getInstance().getYellowPageUpdate().getYellowPagePackages(false, true);
        if (all_item == null) {
            Log.e("lena", "no packglist");
            return -1;
        }

        final String dataPathString = DalteDexPhoneService.getInstance().getDataPath();

        //find cityid info
        String url = null;
        // Only the first package whose cityId equals cityid is used; if none matches, url stays
        // null and the check below returns -1.
        for (YellowPagePackage item : all_item) {
            if (item.cityId.equals(cityid)) {
                if (isUpdate) {
                    url = item.updateUrl;
                } else {
                    url = item.mainUrl;
                }

                long mainSize = item.mainSize;
                long freeSize = ExternalStorage.getSDFreeSize();
                if (TLog.DBG) {
                    TLog.e("lena", "url: " + url);
                    TLog.e("lena", "mainsize: " + mainSize + " freesize: " + freeSize);

                    freeSize = 2 * 1000 * 1000;
                }

                // Free space must exceed 2.1 times the main size, in whatever units both values
                // share: with mainSize 100 the space must be over 210, so 210 fails and 211
                // passes. mainSize is used even when isUpdate picks updateUrl.
                if (freeSize <= mainSize * 2.1) {
                    Log.e("lena", "not enough space");

                    // The space error reports the service data path for china, taiwan and hongkong
                    // ids, and the external yellowpage directory for all other ids. The callback
                    // is called only when one was passed.
                    if (callback != null) {
                        if (cityid.contains("china") || cityid.contains("taiwan") || cityid.contains("hongkong")) {
                            callback.onDownloadFinished(cityid, dataPathString, IDownloadCallback.DownloadResult.LimitedSpaceError);
                        } else {
                            String spDirStr = ExternalStorage.getDirectory("yellowpage").getAbsolutePath();
                            callback.onDownloadFinished(cityid, spDirStr, IDownloadCallback.DownloadResult.LimitedSpaceError);
                        }
                    }
                    return -1;
                }
                break;
            }
        }

        if (url == null || url.isEmpty()) {
            Log.e("lena", "url invalid");
            return -1;
        }

        if (TLog.DBG) {
            TLog.e("lena", "url: " + url);
        }

        // The package name is everything after the last slash, so a URL ending in /shanghai.zip
        // gives shanghai.zip, which also names the saved file.
        String packName = url.substring(url.lastIndexOf('/') + 1, url.length());

        File spDir = null;
        // Uses the same three keywords as the space error, but tests the package name rather than
        // the city id, and sends matches to mChinaDataPath rather than the service data path.
        if (packName.contains("china") || packName.contains("taiwan") || packName.contains("hongkong")) {
            spDir = new File(mChinaDataPath);
        } else {
            spDir = ExternalStorage.getDirectory("yellowpage");
        }
        if (spDir == null) {
            return -1;
        }

        final File file = new File(spDir, packName);

        if (TLog.DBG) {
            TLog.e("lena", "target: " + file.getAbsolutePath());
        }

        if (!DownloadManager.isInitialized()) {
            DownloadManager.init(mContext);
        }

        // The tag is the package name up to its last dot, so shanghai.zip gives shanghai; packName
        // must contain a dot, since substring(0, -1) throws.
        final String tag = packName.substring(0, packName.lastIndexOf('.'));
        Pair<Integer, String> pair = DownloadManager.getInstance().downloadYP(url,
                file.getAbsolutePath(), tag,
                new IDownloadCallback() {
                    @Override
                    public void onDownloading(int percent) {
                        if (callback != null) {
                            callback.onDownloading(percent);
                        }
                    }

                    @Override
                    public void onDownloadFinished(final String tag, final String path, final DownloadResult result) {
                        new TAsyncTask<Void, Void, Boolean>() {
                            protected Boolean doInBackground(Void... params) {
                                if (result == IDownloadCallback.DownloadResult.DownloadSuccess)
                                    return unZipPkg(file);
                                else
                                    return false;
                            }

                            protected void onPostExecute(Boolean unzipSuc) {
                                // Success is reported only after the unzip worked and
                                // initAllCities reloaded the cities. A failed unzip becomes
                                // IOError, and any other download result is passed on unchanged.
                                if (result == IDownloadCallback.DownloadResult.DownloadSuccess) {
                                    if (unzipSuc) {
                                        //call initCity function to init reload city data
                                        YellowPageManager.getInstance().initAllCities();
                                        if (callback != null) {
                                            callback.onDownloadFinished(tag, path, IDownloadCallback.DownloadResult.DownloadSuccess);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onDownloadFinished(tag, path, IDownloadCallback.DownloadResult.IOError);
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onDownloadFinished(tag, path, result);
                                    }
                                }
                            }
                        }.execute();
                    }
                });
        // A null pair means DownloadManager did not start the download; otherwise first holds its
        // id.
        if (pair == null) {
            Log.e(TAG, "download id = -1");
            return -1;
        } else {
            return pair.first;
        }
    }
}
