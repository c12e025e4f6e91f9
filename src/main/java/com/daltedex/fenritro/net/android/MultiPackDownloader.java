/*
 * Queues single-file downloads and runs them one at a time. Each download is tracked by a
 * process-wide integer id, and its progress, success, failure and cancellation go to a per-id
 * callback and to shared status notifications. download and downloadFile register the id through
 * onStart and append a SingleFileDownloader, and runDownloadList starts only the head of the
 * queue. Downloaders report back through mProgressHandler on the main looper, which routes to
 * onProgress, onFinished or onFailed; the last two pop the head and start the next. releaseStatus
 * tears down the shared per-id tables and status sets, and releases the downloader type once no
 * notification is left.
 */
package com.daltedex.fenritro.net.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.daltedex.fenritro.net.android.DownloadNotificationManager.DownloadNotification;
import com.daltedex.fenritro_oem_module.sdk.IDownloadCallback;
import com.daltedex.fenritro_oem_module.sdk.IDownloadCallback.DownloadResult;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Subclasses supply the downloader type passed to DownloadManager and the three notification
 * kinds. Each notification factory is called lazily, only when its slot in mNotification is null.
 */
public abstract class MultiPackDownloader {
    protected abstract int getDownloaderType();

    protected abstract DownloadNotification getUpdatingNotification();

    protected abstract DownloadNotification getFailedNotification();

    protected abstract DownloadNotification getFinishedNotification();

    protected static final String TAG = "MultiDownloader";
    protected final Context mContext;
    protected Hashtable mInstallNotifications;

    /**
     * Both flags only gate whether notifications are posted; notification objects are still
     * created and tracked either way. mNotification has three slots, for UPDATING, FINISHED and
     * FAILED, while install notifications live in mInstallNotifications keyed by a component
     * string.
     */
    public MultiPackDownloader(Context context, boolean needShowResultNotification, boolean needShowUpdateNotification) {
        for (int i = 0; i < STATUS_COUNT; ++i) {
            mStatusIds[i] = new HashSet();
        }
        mKeys = new Hashtable();
        mProgress = new Hashtable();
        mDisplayNameTable = new Hashtable();
        mTargetFileTable = new Hashtable();
        mCallbackTable = new Hashtable();
        mContext = context;

        this.mNeedShowResultNotification = needShowResultNotification;
        this.mNeedShowUpdateNotification = needShowUpdateNotification;

        mNotification = new DownloadNotification[3];
        mInstallNotifications = new Hashtable();
    }

    private static int sId = 0;

    /**
     * Static counter shared by all instances. Pre-increment makes the first id 1, so a real id
     * never equals ALL_ID (-1).
     */
    protected static final int getId() {
        return ++sId;
    }

    /**
     * Throttled to at most one report per 500 ms across all ids, so messages arriving inside that
     * window are dropped, not queued. The percent is summed over every tracked file but goes only
     * to the callback of the id whose message arrived, plus the shared updating notification.
     */
    private void notifyProgress(int id) {
        long current = System.currentTimeMillis();

        if ((current - mLastPromote) >= 500) {
            mLastPromote = current;
            long done = 0;
            long total = 0;

            Enumeration enumeration = mProgress.elements();

            while (enumeration.hasMoreElements()) {
                Pair pair = (Pair) enumeration.nextElement();
                done += ((Integer) pair.first);
                total += ((Integer) (pair.second));
            }

            // Integer percent over every file still tracked, e.g. 30 of 120 plus 50 of 80 gives
            // 80*100/200 = 40. An empty mProgress or a zero total reports 0.
            int per = total == 0 ? 0 : (int) ((done * 100) / total);

            IDownloadCallback callback = (IDownloadCallback) mCallbackTable.get(id);
            if (callback != null) {
                callback.onDownloading(per);
            }

            if (mNotification[STATUS_UPDATING] != null) {
                mNotification[STATUS_UPDATING].mProgress = per;
                if (mNeedShowUpdateNotification)
                    DownloadNotificationManager.getInst().notify(mNotification[STATUS_UPDATING]);
            }
        }
    }

    private void releaseDownloader() {
        DownloadManager.getInstance().releaseDownloader(getDownloaderType());
    }

    /**
     * The isStarted check keeps repeated calls from restarting a running head. The next entry
     * starts only after the head has been removed.
     */
    private void runDownloadList() {
        // run download list
        if (!mDownloaderList.isEmpty()) {
            SingleFileDownloader downloader = mDownloaderList.getFirst();

            if (!downloader.isStarted())
                downloader.download();
        }
    }

    /**
     * Cancels every queued downloader and empties the queue. onCancel then drops every UPDATING id
     * without telling any callback; FINISHED and FAILED entries stay untouched.
     */
    public void cancelDownload() {
        for (SingleFileDownloader downloader : mDownloaderList) {
            downloader.cancelDownload();
        }

        mDownloaderList.clear();

        onCancel();
    }

    /**
     * Breaking right after remove keeps the for-each loop from stepping on a modified list. If the
     * cancelled entry was the running head, runDownloadList starts the next one. An id with no key
     * matches nothing, but onCancel(id) still runs.
     */
    public void cancelDownload(int id) {
        String key = (String) mKeys.get(id);

        for (SingleFileDownloader downloader : mDownloaderList) {
            if (downloader.getKey().equals(key)) {
                downloader.cancelDownload();
                mDownloaderList.remove(downloader);
                break;
            }
        }

        runDownloadList();
        onCancel(id);
    }

    /**
     * Restarts the matching queued entry in place; the queue order is unchanged.
     */
    public void continueDownload(int id) {
        String key = (String) mKeys.get(id);
        for (SingleFileDownloader downloader : mDownloaderList) {
            if (downloader.getKey().equals(key)) {
                downloader.download();
                break;
            }
        }
    }


    /**
     * Returns null without using an id when the key already belongs to a live id; otherwise
     * returns Pair(id, downloader). onStart fills the tables and the UPDATING set before the
     * downloader exists, so handler messages for the id find them ready.
     */
    protected Pair download(String key, String url, String displayName, IDownloadCallback callback) {
        if (TLog.DBG)
            TLog.i(TAG, "appId: " + key + ", version: " + url + ", displayName: " + displayName);

        if (mKeys.containsValue(key))
            return null;

        int id = getId();

        onStart(id, key, displayName, callback);

        // resolve the target directory
        File dir = getDownloadDirectory(key);

        // add the ".apk" suffix when no callback is given
        String fileName = getFullName(key) + (callback == null ? ".apk" : "");
        File targetFile = new File(dir, fileName);
        mTargetFileTable.put(id, targetFile);

        SingleFileDownloader downloader = new SingleFileDownloader(key, url, targetFile, id, mProgressHandler);
        mDownloaderList.add(downloader);
        runDownloadList();

        return new Pair(id, downloader);
    }

    /**
     * Same flow as download but for a caller-chosen target file. The id is taken before the
     * duplicate check, so a rejected call still uses up one id.
     */
    protected Pair downloadFile(String key, File target, String displayName, IDownloadCallback callback) {
        int id = getId();

        if (mKeys.containsValue(key))
            return null;

        onStart(id, key, displayName, callback);

        mTargetFileTable.put(id, target);

        SingleFileDownloader downloader = new SingleFileDownloader(key, target, id, mProgressHandler);

        mDownloaderList.add(downloader);
        runDownloadList();

        return new Pair(id, downloader);
    }


    /**
     * The argument is a status index (STATUS_UPDATING to STATUS_INSTALL), not a download id; the
     * result is how many ids sit in that status.
     */
    protected int getCount(int id) {
        return mStatusIds[id].size();
    }

    protected File getDownloadDirectory(String key) {
        return this.mContext.getFilesDir();
    }

    protected File getFile(int key) {
        return (File) mTargetFileTable.get(key);
    }

    /**
     * Joins the display names of one status's ids with commas, e.g. names a and b give "a,b", in
     * HashSet order. The empty check keeps setLength from going negative.
     */
    protected String getFilenames(int id) {
        HashSet ids = mStatusIds[id];
        if (ids.isEmpty())
            return "";

        StringBuilder names = new StringBuilder();
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            int item = (Integer) iterator.next();
            names.append((String) mDisplayNameTable.get(item));
            names.append(",");
        }

        names.setLength(names.length() - ",".length());

        return names.toString();
    }

    protected String getFullName(String pkgName) {
        return pkgName;
    }

    /**
     * Reads the stop flag of the head only; LinkedList.get(0) throws IndexOutOfBoundsException on
     * an empty queue.
     */
    public boolean isStop() {
        SingleFileDownloader sfDownloader = mDownloaderList.get(0);
        return sfDownloader.ismIsStop();
    }

    /**
     * Hashtable.contains tests values, not keys, so this asks whether some live id maps to the
     * given download key.
     */
    public boolean keyExist(String key) {
        return mKeys.contains(key);
    }

    /**
     * Drops every UPDATING id and its table entries through releaseStatus, which may release the
     * downloader type, and clears progress for all ids.
     */
    protected void onCancel() {
        if (mNotification[STATUS_UPDATING] != null) {
            DownloadNotificationManager.getInst().cancel(mNotification[STATUS_UPDATING]);
        }
        releaseStatus(STATUS_UPDATING);
        mProgress.clear();
    }

    /**
     * The callback reads mKeys and mTargetFileTable before releaseStatus removes those entries;
     * swapping the order would leave the File lookup null. The size check counts this id, which is
     * still in the set, so a size of 1 or less means it is the last updating download.
     */
    protected void onCancel(int id) {
        IDownloadCallback callback = (IDownloadCallback) mCallbackTable.get(id);
        if (callback != null) {
            callback.onDownloadFinished((String) mKeys.get(id),
                    ((File) mTargetFileTable.get(id)).getAbsolutePath(), DownloadResult.DownlaodCancel);
        }

        if (mNotification[STATUS_UPDATING] != null && mStatusIds[STATUS_UPDATING].size() <= 1) {
            DownloadNotificationManager.getInst().cancel(mNotification[STATUS_UPDATING]);
        }

        releaseStatus(STATUS_UPDATING, id);
        mProgress.remove(id);
        mKeys.remove(id);
    }

    /**
     * The failed id is taken to be the running head, since only the head is started, and that
     * downloader is parked in mFailedDownloadList for retry. The display name and target file are
     * kept so the failed notification can list the name; key, callback and progress are dropped.
     * Every failure reaches the callback as ConnectTimeout.
     */
    protected void onFailed(int key) {
        if (TLog.DBG)
            TLog.i(TAG, "onFailed");
        mStatusIds[STATUS_UPDATING].remove(key);
        if (mStatusIds[STATUS_UPDATING].isEmpty()) {
            DownloadNotificationManager.getInst().cancel(mNotification[STATUS_UPDATING]);
            mNotification[STATUS_UPDATING] = null;
        }

        mStatusIds[STATUS_FAILED].add(key);
        // A fresh failed notification keeps its default sound. On later failures while it is still
        // held, defaults is set to 0, so a repost uses no default sound or vibration.
        if (mNotification[STATUS_FAILED] == null) {
            mNotification[STATUS_FAILED] = getFailedNotification();
        } else
            mNotification[STATUS_FAILED].notification.defaults = 0;

        if (!mDownloaderList.isEmpty()) {
            mFailedDownloadList.add(mDownloaderList.removeFirst());
        }

        IDownloadCallback callback = (IDownloadCallback) mCallbackTable.get(key);
        if (callback != null) {
            callback.onDownloadFinished((String) mKeys.get(key),
                    ((File) mTargetFileTable.get(key)).getAbsolutePath(), DownloadResult.ConnectTimeout);
            mCallbackTable.remove(key);
        }

        mProgress.remove(key);
        mKeys.remove(key);

        runDownloadList();

        if (mNeedShowResultNotification)
            DownloadNotificationManager.getInst().notify(mNotification[STATUS_FAILED]);
    }

    /**
     * Mirrors onFailed but discards the head downloader instead of keeping it, and reports
     * DownloadSuccess. The updating slot is cancelled and nulled only when the last updating id
     * leaves.
     */
    protected void onFinished(int key) {
        if (TLog.DBG)
            TLog.i(TAG, "finished id: " + key);

        mStatusIds[STATUS_UPDATING].remove(key);
        if (mStatusIds[STATUS_UPDATING].isEmpty()) {
            DownloadNotificationManager.getInst().cancel(mNotification[STATUS_UPDATING]);
            mNotification[STATUS_UPDATING] = null;
        }

        mStatusIds[STATUS_FINISHED].add(key);

        if (mNotification[STATUS_FINISHED] == null) {
            mNotification[STATUS_FINISHED] = getFinishedNotification();
        }

        if (!mDownloaderList.isEmpty()) {
            mDownloaderList.removeFirst();
        }

        IDownloadCallback callback = (IDownloadCallback) mCallbackTable.get(key);
        if (callback != null) {
            callback.onDownloadFinished((String) mKeys.get(key),
                    ((File) mTargetFileTable.get(key)).getAbsolutePath(), DownloadResult.DownloadSuccess);
            mCallbackTable.remove(key);
        }

        mProgress.remove(key);
        mKeys.remove(key);

        runDownloadList();

        if (mNeedShowResultNotification) {
            DownloadNotificationManager.getInst().notify(mNotification[STATUS_FINISHED]);
        }
    }

    /**
     * action, the message code, is unused here; done and total replace any earlier pair for the
     * id.
     */
    protected void onProgress(int key, int action, int done, int total) {
        mProgress.put(key, new Pair(done, total));
        notifyProgress(key);
    }

    /**
     * Only the running head is checked; entries that have not started are left in the queue.
     */
    public void onSdcardEject() {
        if (!mDownloaderList.isEmpty()) {
            SingleFileDownloader downloader = mDownloaderList.getFirst();
            if (downloader.isSdcardAssociate()) {
                downloader.forceStop();
            }
        }
    }

    /**
     * A null callback is not stored, so later lookups return null and callbacks are skipped for
     * that id. The updating notification is shared by all ids and created only once until
     * released.
     */
    protected void onStart(int id, String key, String mName, IDownloadCallback callback) {
        if (TLog.DBG)
            TLog.i(TAG, "id: " + id + ", key: " + key);

        mStatusIds[STATUS_UPDATING].add(id);

        mDisplayNameTable.put(id, mName);

        mKeys.put(id, key);

        if (callback != null) {
            mCallbackTable.put(id, callback);
        }

        if (mNotification[STATUS_UPDATING] == null) {
            mNotification[STATUS_UPDATING] = getUpdatingNotification();
        }

        if (mNeedShowUpdateNotification) {
            DownloadNotificationManager.getInst().notify(mNotification[STATUS_UPDATING]);
        }
    }

    /**
     * @param action: click(0)/cancel(1)
     * @param status notification status; above STATUS_FAILED the install notification for cmp is used
     */
    public void processPendingIntent(int action, int status, String cmp) {
        if (TLog.DBG) {
            TLog.i("MultiDownloader", "pending action: " + action + ", status: " + status);
        }

        if (status <= STATUS_FAILED) {
            if (action == 0) {
                if (mNotification[status] != null) {
                    mNotification[status].run();
                }
            } else if (action == 1) {
                if (mNotification[status] != null) {
                    mNotification[status].cancel();
                }
            }
        } else {
            DownloadNotification noti = (DownloadNotification) mInstallNotifications.get(cmp);
            if (noti == null) {
                return;
            }

            if (action == 0) {
                noti.run();
            } else if (action == 1) {
                noti.cancel();
            }
        }
    }

    protected void releaseStatus(int status) {
        releaseStatus(status, ALL_ID);
    }

    /**
     * Notification slots and per-id tables are handled only for statuses below STATUS_INSTALL; for
     * STATUS_INSTALL only the id set is trimmed. With ALL_ID the set is walked for table cleanup
     * before it is cleared, since clearing first would leave every entry behind. The downloader
     * type is released once all three slots are null and no install notification remains, e.g.
     * when the finished notification is dismissed with nothing updating or failed.
     */
    protected void releaseStatus(int status, int id) {
        if (status < STATUS_INSTALL) {
            if (id != ALL_ID)
                mStatusIds[status].remove(id);
            if (id == ALL_ID || mStatusIds[status].isEmpty())
                mNotification[status] = null;

            if (id == ALL_ID) {
                Iterator iterator = mStatusIds[status].iterator();
                while (iterator.hasNext()) {
                    int item = (Integer) iterator.next();
                    mDisplayNameTable.remove(item);
                    mTargetFileTable.remove(item);
                    mKeys.remove(item);
                    mCallbackTable.remove(item);
                }
            } else {
                mDisplayNameTable.remove(id);
                mTargetFileTable.remove(id);
                mKeys.remove(id);
                mCallbackTable.remove(id);
            }

            if (status == STATUS_FAILED) {
                mFailedDownloadList.clear();
            }
        }
        if (id == ALL_ID)
            mStatusIds[status].clear();
        else
            mStatusIds[status].remove(id);

        boolean isStop = true;

        int index = 0;

        for (index = 0; index < 3; ++index) {
            if (mNotification[index] != null) {
                isStop = false;
                break;
            }
        }

        // release the downloader once no notification is left
        isStop &= mInstallNotifications.isEmpty();

        if (isStop) {
            releaseDownloader();
        }
    }

    /**
     * The FAILED set is emptied before releaseStatus(STATUS_FAILED), so that call walks no ids and
     * only drops the failed slot, leaving the retried ids' display names and target files in
     * place. Filling the updating slot first keeps releaseStatus from releasing the downloader
     * type. Requeued downloaders go to the tail, behind any entries already waiting.
     */
    public void retry() {
        if (TLog.DBG) {
            TLog.i(TAG, "retry");
        }

        Iterator iterator = mStatusIds[STATUS_FAILED].iterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            mStatusIds[STATUS_UPDATING].add(key);
        }
        mStatusIds[STATUS_FAILED].clear();

        if (mNotification[STATUS_UPDATING] == null) {
            mNotification[STATUS_UPDATING] = getUpdatingNotification();
        }

        if (mNeedShowUpdateNotification) {
            DownloadNotificationManager.getInst().notify(mNotification[STATUS_UPDATING]);
        }

        for (SingleFileDownloader downloader : mFailedDownloadList) {
            downloader.reset();
            mDownloaderList.add(downloader);
        }
        mFailedDownloadList.clear();

        if (mNotification[STATUS_FAILED] != null) {
            DownloadNotificationManager.getInst().cancel(mNotification[STATUS_FAILED]);
        }

        releaseStatus(STATUS_FAILED);

        runDownloadList();
    }

    /**
     * Like isStop, acts on the head only and requires a non-empty queue.
     */
    public void setStop() {
        SingleFileDownloader sfDownloader = mDownloaderList.get(0);
        sfDownloader.setmIsStop();
    }

    public void setStop(boolean stop) {
        SingleFileDownloader sfDownloader = mDownloaderList.get(0);
        sfDownloader.setmIsStop(stop);
    }

    /**
     * Unlike cancelDownload(int), the entry stays in the queue and no status, table or callback
     * changes, so continueDownload can still find it.
     */
    public void stopDownload(int id) {
        String key = (String) mKeys.get(id);

        for (SingleFileDownloader downloader : mDownloaderList) {
            if (downloader.getKey().equals(key)) {
                downloader.cancelDownload();
                break;
            }
        }
    }

    /**
     * Status values double as indexes into mStatusIds and, below STATUS_INSTALL, into
     * mNotification.
     */
    public static final int STATUS_NONEXIST = -1;

    public static final int STATUS_UPDATING = 0;

    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_FAILED = 2;

    public static final int STATUS_INSTALL = 3;

    private static final int STATUS_COUNT = 4;
    /**
     * Sentinel meaning every id of a status.
     */
    private static final int ALL_ID = -1;

    /**
     * Time of the last delivered progress report, shared by all ids for the 500 ms throttle.
     */
    private long mLastPromote = 0;

    /**
     * Pending queue; runDownloadList starts only its head.
     */
    private LinkedList<SingleFileDownloader> mDownloaderList = new LinkedList<SingleFileDownloader>();;

    /**
     * Downloaders removed by onFailed, kept so retry can reset and requeue them.
     */
    private LinkedList<SingleFileDownloader> mFailedDownloadList = new LinkedList<SingleFileDownloader>();

    /**
     * One id set per status, indexed by the STATUS_ constants.
     */
    protected HashSet[] mStatusIds = new HashSet[STATUS_COUNT];
    private Hashtable mKeys;
    /**
     * id to Pair(done, total) for ids that have reported progress; notifyProgress sums them all.
     */
    private Hashtable mProgress;

    protected Hashtable mDisplayNameTable;

    private Hashtable mTargetFileTable;

    /**
     * Holds only non-null callbacks, keyed by id.
     */
    private Hashtable mCallbackTable;

    /**
     * Bound to the main looper, so every status change from a downloader runs on the main thread
     * in arrival order. msg.obj must hold the Integer id; codes 0 and 101 to 199 are ignored.
     */
    private Handler mProgressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int action = msg.what;
            int key = (Integer) msg.obj;

            // 200: finished, 1..100: progress, -1: failed
            if (action == 200) {
                onFinished(key);
            } else if (action > 0 && action <= 100) {
                // For progress codes, arg1 and arg2 carry the bytes done and the total.
                int done = msg.arg1;
                int total = msg.arg2;
                onProgress(key, action, done, total);
            } else if (action == -1) {
                onFailed(key);
            }
        }
    };

    /**
     * A null slot means that status has no live notification; releaseStatus checks all three slots
     * before releasing the downloader type.
     */
    protected DownloadNotification[] mNotification;
    protected final boolean mNeedShowResultNotification;
    protected final boolean mNeedShowUpdateNotification;

}
