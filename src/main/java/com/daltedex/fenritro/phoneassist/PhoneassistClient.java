/*
 * Wraps the CallInfo SDK in one shared client instance. init creates that instance, first copying
 * tp_promo.xml from the assets into app file storage when the asset preference is on. The
 * constructor reads ENABLE_PRESENTATION into the static sEnable. Only when that flag is true does
 * it set the SDK debug flag and server address, initialize CallInfo and register the download
 * handlers. Most public methods forward to CallInfo only while sEnable is true, and otherwise do
 * nothing or return null. Status bar toasts are posted as system notifications whose id is the
 * toast id's hashCode, and mNotificationIdList records which toast ids are posted so they can be
 * cancelled later.
 */
package com.daltedex.fenritro.phoneassist;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daltedex.phoneassist.sdk.CallInfo;
import com.daltedex.phoneassist.service.toast.StatusbarToast;
import com.daltedex.phoneassist.service.toast.ContactsProjection;
import com.daltedex.phoneassist.service.toast.CloseAnimationListener;
import com.daltedex.phoneassist.service.toast.QuickBarListener;
import com.daltedex.phoneassist.service.toast.NextwordToast;
import com.daltedex.phoneassist.service.toast.StartupToast;
import com.daltedex.fenritro.lifeservice.LifeServiceRequestParser;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.utils.FileUtil;
import com.daltedex.utils.debug.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhoneassistClient {
    /**
     * Static and re-read from preferences by each constructor call, so isEnabled and
     * updateAuthToken report false until an instance has been built with the preference on.
     */
    private static boolean sEnable;

    public static final String TAG = "PhoneassistClient";
    /**
     * These static finals are read once when the class is initialized, so changing the preference
     * later has no effect in the same process.
     */
    public static final boolean DEBUG_MODE = PrefUtil.getKeyBoolean("ENABLE_DEBUG_LOG_ALL");
    public static final boolean DEBUG_SERVER = PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER");


    /**
     * 是否使用asset 中的tp_promo.xml 文件
     */
    public static final boolean ASSET_PROMO_XML_MODE = PrefUtil.getKeyBoolean("ENABLE_ASSETS");


    /**
     * Set by init and cleared by deinitialize, so getInstance returns null before init and after
     * deinitialize.
     */
    private static PhoneassistClient sInstance = null;
    Context mContext;
    String mDataPath;
    private PhoneassistDownloadHandlers mDownloadHandlers;
    /**
     * Toast ids whose status bar notification is currently posted; the notification id for each is
     * toastId.hashCode().
     */
    private ArrayList<String> mNotificationIdList;
    /**
     * 系统已经发起连接服务过程
     */
    volatile boolean mIsStarting;

    private PhoneassistClient(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;

        // The download handlers object is created whether or not this is true, but it is
        // registered only inside the enabled branch below.
        sEnable = PrefUtil.getKeyBoolean("ENABLE_PRESENTATION");
        mNotificationIdList = new ArrayList();
        mDownloadHandlers = new PhoneassistDownloadHandlers(mContext, mDataPath);

        if (sEnable) {


            CallInfo.setDebugMode(DEBUG_MODE);

            if (DEBUG_SERVER) {
                // the debug server setting points the assistant at the test server
                CallInfo.setServerAddress(LifeServiceRequestParser.getUrlRoot());
            } else {
                CallInfo.setServerAddress("https://ws2.example");
            }
            // The debug flag and server address are set before initialize so the SDK starts with
            // them already in place.
            CallInfo.initialize(context);

            registerDownloadHandlers();
        }
    }

    /**
     * Drops every tracked toast that CallInfo no longer reports as valid and cancels its
     * notification. For example, with the list [a, b, c] and only b invalid, the notification
     * b.hashCode() is cancelled and the list becomes [a, c].
     */
    private void checkStatusbarToast() {
        if (DEBUG_MODE) {
            TLog.e(TAG, "checkStatusbarToast");
        }
        if (!sEnable) {
            return;
        }

        if (mNotificationIdList == null || mNotificationIdList.size() <= 0) {
            return;
        }

        // Invalid ids are collected first and removed afterwards, because removing from
        // mNotificationIdList inside the for-each loop would throw
        // ConcurrentModificationException.
        ArrayList<String> wrongToast = new ArrayList<String>();

        for (String toastId : mNotificationIdList) {
            if (!CallInfo.isToastValid(toastId)) {
                wrongToast.add(toastId);
            }
        }

        if (wrongToast.size() > 0) {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            for (String toastId : wrongToast) {
                nm.cancel(toastId.hashCode());
                mNotificationIdList.remove(toastId);
            }

        }
    }

    public static String getAuthToken() {
        return PrefUtil.getKeyToken();
    }

    public static PhoneassistClient getInstance() {
        return sInstance;
    }

    /**
     * Only the first call has any effect. Later calls are ignored, even with a different context
     * or path, until deinitialize clears sInstance.
     */
    public static void init(Context context, String dataPath) {
        if (sInstance == null) {
            if (DEBUG_MODE) {
                TLog.e(TAG, "init");
            }

            if (ASSET_PROMO_XML_MODE) {
                // The asset is copied only when no file exists yet, so a copy already in app
                // storage is kept across launches.
                if (!context.getFileStreamPath("tp_promo.xml").exists()) {

                    InputStream has_assert = null;
                    FileOutputStream out = null;
                    try {
                        File file = context.getFileStreamPath("tp_promo.xml");
                        file.createNewFile();
                        has_assert = context.getAssets().open("tp_promo.xml");
                        out = new FileOutputStream(file);
                        FileUtil.copyFile(has_assert, out);
                        TLog.e("Phoneassist", "copy tp_promo.xml");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        if (has_assert != null) {
                            try {
                                has_assert.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            sInstance = new PhoneassistClient(context, dataPath);
        }
    }

    public static boolean isEnabled() {
        return sEnable;
    }

    public static boolean isInitialized() {
        return (sInstance != null);
    }

    /**
     * Static, so it works without an instance, but it forwards only after a constructor has set
     * sEnable to true.
     */
    public static void updateAuthToken(String token) {
        if (sEnable) {
            CallInfo.updateAuthToken(token);
        }
    }

    public void actionConfirmed(String toastId) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "actionConfirmed");
        }
        if (sEnable) {
            CallInfo.actionConfirmed(toastId);
        }
    }

    /**
     * Runs whether or not sEnable is set. toastId must not be null, since its hashCode gives the
     * notification id.
     */
    public void cancelShowNotification(String toastId) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "cancelShowNotification");
        }
        if (mContext != null) {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(toastId.hashCode());
        }
        if (mNotificationIdList != null && mNotificationIdList.contains(toastId)) {
            mNotificationIdList.remove(toastId);
        }
    }

    public void clickToast(String toastId) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "clickToast");
        }
        if (sEnable) {
            CallInfo.clickToast(toastId);
        }
    }

    public void closeToast(String toastId) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "closeToast");
        }
        if (sEnable) {
            CallInfo.closeToast(toastId);
        }
    }

    /**
     * Cancels every tracked notification even when disabled, and only unregisters the handlers and
     * shuts down the SDK when enabled. Clearing sInstance lets a later init build a fresh client.
     */
    public void deinitialize() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String toastId : mNotificationIdList) {
            nm.cancel(toastId.hashCode());
        }
        mNotificationIdList.clear();
        if (sEnable) {
            unregisterDownloadHandlers();
            CallInfo.deinitialize();
        }
        sInstance = null;
    }

    public void downloadFinished(String param, String filePath) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "downloadFinished url=" + param);
        }
        if (sEnable) {
            CallInfo.downloadFinished(param, filePath);
        }
    }

    /**
     * Like the other toast getters, this returns null when disabled, so callers must handle null.
     */
    public CloseAnimationListener getCloudInputToast(String param) {
        return sEnable ? CallInfo.getCloudInputToast(param) : null;
    }

    public QuickBarListener getDummyToast() {
        QuickBarListener toast = null;

        if (DEBUG_MODE) {
            // In debug mode CallInfo.getDummyToast is called once for this log line and again
            // below.
            TLog.e(TAG, "getDummyToast: " + (sEnable ? CallInfo.getDummyToast() : null));
        }

        if (sEnable) {
            toast = CallInfo.getDummyToast();
        }

        return toast;
    }

    public NextwordToast getNextwordToast(String param) {
        return sEnable ? CallInfo.getNextwordToast(param) : null;
    }

    public StartupToast getStartupToast() {
        StartupToast toast = null;

        if (DEBUG_MODE) {
            TLog.e(TAG, "getStartupToast: " + (sEnable ? CallInfo.getStartupToast() : null));
        }

        if (sEnable) {
            toast = CallInfo.getStartupToast();
        }

        return toast;
    }

    public StatusbarToast getStatusbarToast() {
        StatusbarToast toast = null;

        if (DEBUG_MODE) {
            TLog.e(TAG, "getStatusbarToast: " + (sEnable ? CallInfo.getStatusbarToast() : null));
        }

        if (sEnable) {
            toast = CallInfo.getStatusbarToast();
        }

        return toast;
    }

    public ContactsProjection getToolbarToast() {
        return sEnable ? CallInfo.getToolbarToast() : null;
    }

    public void hostAppClosed() {
        if (DEBUG_MODE) {
            TLog.e(TAG, "hostAppClosed");
        }
        if (sEnable) {
            CallInfo.hostAppClosed();
        }
    }

    public void onPackageAdded(String pkg) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "onPackgeAdded ");
        }
        if (sEnable) {
            CallInfo.onPackageAdded(pkg);
        }
    }

    /**
     * The toast is reported as shown before it is reported as clicked, matching the order a real
     * display and tap would produce.
     */
    public void performDummyToast() {
        QuickBarListener dummyToast = getDummyToast();
        if (dummyToast != null) {
            String toastId = dummyToast.getId();
            showToast(toastId);
            clickToast(toastId);
        }
    }

    public void registerDownloadHandlers() {
        if (DEBUG_MODE) {
            TLog.e(TAG, "registerDownloadHandlers ");
        }

        mDownloadHandlers.registerDownloadHandlers();
    }

    /**
     * Stale ids are pruned first. Then a new status bar toast is posted as a notification,
     * recorded in the list and reported shown.
     */
    public void showStatusbarToast() {
        checkStatusbarToast();
        StatusbarToast toast = getStatusbarToast();
        if (toast != null) {
            String toastId = toast.getId();
            int notificaitonId = toastId.hashCode();
            if (DEBUG_MODE) {
                TLog.e(TAG,
                        "checkStatusbarToast[" + "toastId=" + toastId + "]"
                                + "requestCode=" + notificaitonId
                );
            }

            if (mNotificationIdList == null) {
                mNotificationIdList = new ArrayList();
            }

            if (DEBUG_MODE && mNotificationIdList.size() > 0) {
                TLog.e(TAG, mNotificationIdList.get(0));
            }

            // A toast whose id is already tracked is neither posted again nor reported shown a
            // second time.
            if (mNotificationIdList.contains(toastId)) {
                return;
            }

            mNotificationIdList.add(toastId);

            Notification notification = new Notification();
            String title = toast.getTitle();
            String content = toast.getContent();

            notification.icon = android.R.drawable.btn_star;
            notification.tickerText = toast.getTitle();
            // An auto-cancel toast disappears when tapped; any other toast is marked no-clear so a
            // "clear all" does not remove it.
            notification.flags = (toast.autoCancel ? Notification.FLAG_AUTO_CANCEL:Notification.FLAG_NO_CLEAR);

            Intent clickIntent = new Intent(PhoneassistConst.ACTION_CLICK_NOTIFICATION);
            // The broadcast is limited to this app's package. The request code is the notification
            // id, so each toast gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the
            // extras of a matching one.
            clickIntent.setPackage(mContext.getPackageName());
            clickIntent.putExtra(PhoneassistConst.EXTRA_STRING_TOAST_ID, toastId);
            PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, notificaitonId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // It uses the same request code as the click intent but a different action, so the two
            // PendingIntents stay distinct.
            Intent deleteIntent = new Intent(PhoneassistConst.ACTION_DELETE_NOTIFICATION);
            deleteIntent.setPackage(mContext.getPackageName());
            deleteIntent.putExtra(PhoneassistConst.EXTRA_STRING_TOAST_ID, toastId);
            notification.deleteIntent = PendingIntent.getBroadcast(mContext, notificaitonId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // This replaces the title set above, so the ticker shows the content.
            notification.tickerText = content;
            notification.setLatestEventInfo(mContext, title, content, contentIntent);

            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificaitonId, notification);
            showToast(toastId);
        }
    }

    public void showToast(String toastId) {
        if( DEBUG_MODE ) { TLog.e(TAG, "showToast"); }
        if (sEnable) {
            CallInfo.showToast(toastId);
        }
    }

    /**
     * Returns at once when disabled or while an earlier start is still running.
     */
    public void startWork() {
        if (!sEnable) {
            return;
        }
        if (mIsStarting) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The token is read on the worker thread when it runs, not when startWork is
                // called.
                String authToken = PhoneassistClient.getAuthToken();
                CallInfo.start(new PhoneassistNativeAppInfo(), new PhoneassistActionDriver(mContext, mDataPath), authToken);

                // Cleared only after CallInfo.start returns, so startWork calls made while it runs
                // return early.
                mIsStarting = false;
            }
        };
        // Set before t.start(), so a run that finishes very quickly clears it after this.
        mIsStarting = true;
        Thread t = new Thread(runnable);
        t.start();
    }

    public void stopWork() {
        if (!sEnable) {
            return;
        }
        CallInfo.stopWork();
    }

    public void unregisterDownloadHandlers() {
        if (DEBUG_MODE) {
            TLog.e(TAG, "unregisterDownloadHandlers ");
        }

        mDownloadHandlers.unregisterDownloadHandlers();
    }

    public void webPageLoaded(String param) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "webPageLoaded url=" + param);
        }
        if (sEnable) {
            CallInfo.webPageLoaded(param);
        }
    }

    public void webPageOpened(String param) {
        if (DEBUG_MODE) {
            TLog.e(TAG, "webPageOpened url=" + param);
        }
        if (sEnable) {
            CallInfo.webPageOpened(param);
        }
    }
}
