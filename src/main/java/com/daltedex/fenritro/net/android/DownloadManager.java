package com.daltedex.fenritro.net.android;

import android.content.Context;
import android.util.Pair;

import com.daltedex.fenritro_oem_module.sdk.IDownloadCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Holds the downloaders of the SDK and the resume state of each download (a file.etag beside the
 * file: the server's last-modified value and the whole size).
 */
public class DownloadManager {
    /**
     * Only this type has a downloader; getDownloader and releaseDownloader ignore every other
     * type.
     */
    private static final int TYPE_NON_APK = 2;
    private static final String ETAG_POSTFIX = ".etag";

    private static DownloadManager sInstance;

    private final Context mContext;
    private NonApkDownloader mNonApkDownloader;

    private DownloadManager(Context context) {
        // The application context is kept, so this long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
        DownloadNotificationManager.init(mContext);
    }

    public static synchronized void init(Context context) {
        // Only the first init creates the manager; contexts passed later are ignored.
        if (sInstance == null) {
            sInstance = new DownloadManager(context);
        }
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    synchronized MultiPackDownloader getDownloader(int type) {
        // null until a download creates the non-APK downloader, and again after it is released.
        return type == TYPE_NON_APK ? mNonApkDownloader : null;
    }

    private synchronized NonApkDownloader nonApkDownloader() {
        if (mNonApkDownloader == null) {
            mNonApkDownloader = new NonApkDownloader(mContext);
        }
        return mNonApkDownloader;
    }

    public synchronized void releaseDownloader(int type) {
        if (type == TYPE_NON_APK) {
            // The next download builds a new downloader.
            mNonApkDownloader = null;
        }
    }

    /** Downloads a yellow-page package to path; returns the download id and the path. */
    public Pair<Integer, String> downloadYP(String url, String path, String tag, IDownloadCallback callback) {
        Pair pair = nonApkDownloader().downloadFile(url, new File(path), tag, callback);
        // A null pair from the downloader is passed on as null; the id comes from pair.first.
        return pair == null ? null : new Pair<Integer, String>((Integer) pair.first, path);
    }

    public void downloadWebViewApk(String url, boolean needConfirm, String appName, boolean nonWifiRemind, boolean autoInstall) {
        nonApkDownloader().download(appName, url, appName, null);
    }

    public void cancelDownload(int id) {
        // Does nothing when no downloader exists yet.
        if (mNonApkDownloader != null) {
            mNonApkDownloader.cancelDownload(id);
        }
    }

    private static File eTagFile(File file) {
        return new File(file.getPath() + ETAG_POSTFIX);
    }

    private static String[] readETag(File file) {
        File eTag = eTagFile(file);
        if (!eTag.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(eTag));
            // Line one is the eTag and line two the whole length; a shorter file leaves the
            // missing entries null.
            return new String[]{reader.readLine(), reader.readLine()};
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
        }
    }

    public void createETagFile(File file, String eTag, int length) throws IOException {
        FileWriter writer = new FileWriter(eTagFile(file));
        // Overwrites any earlier state; eTag "abc" with length 2048 writes "abc\n2048\n".
        writer.write(eTag + "\n" + length + "\n");
        writer.close();
    }

    public String getETag(File file) {
        String[] eTag = readETag(file);
        return eTag == null ? null : eTag[0];
    }

    public int getWholeFileSize(File file) {
        String[] eTag = readETag(file);
        try {
            // A missing or non-numeric length reads as 0.
            return eTag == null || eTag[1] == null ? 0 : Integer.parseInt(eTag[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPartFileSize(File file) {
        // The part downloaded so far is the file's current length, which is 0 when the file does
        // not exist.
        return (int) file.length();
    }

    public void removeETagFile(File file) {
        eTagFile(file).delete();
    }
}
