package com.daltedex.fenritro.net.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Posts the download notifications; their taps and dismissals come back to DownloadReceiver. */
public class DownloadNotificationManager {
    private static final String CHANNEL_ID = "daltedex_download";
    private static DownloadNotificationManager sInst;

    private final Context mContext;
    private final NotificationManager mManager;

    private DownloadNotificationManager(Context context) {
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not reset the user's settings for
        // it.
        mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                NotificationManager.IMPORTANCE_LOW));
    }

    public static synchronized void init(Context context) {
        if (sInst == null) {
            sInst = new DownloadNotificationManager(context);
        }
    }

    public static DownloadNotificationManager getInst() {
        return sInst;
    }

    static Context getContext() {
        // Throws NullPointerException before init, so notifications must be created after init.
        return sInst.mContext;
    }

    public void notify(DownloadNotification noti) {
        if (noti == null) {
            return;
        }
        // The subclass refreshes its title before every post.
        noti.updateTitle();
        // Posting with the same mId replaces the earlier notification rather than adding another.
        mManager.notify(noti.mId, noti.notification);
    }

    public void cancel(DownloadNotification noti) {
        if (noti != null) {
            mManager.cancel(noti.mId);
        }
    }

    public abstract static class DownloadNotification {
        public static final String[] ACTION_NOTIFICATION = {
                "com.daltedex.fenritro.net.android.action.NOTIFICATION_CLICK",
                "com.daltedex.fenritro.net.android.action.NOTIFICATION_DELETE"};
        public static final String EXTRA_TYPE = "downloader_type";
        public static final String EXTRA_STATUS = "status";

        /**
         * Each notification gets its own id, counting up from 0x5000.
         */
        private static int sNextId = 0x5000;

        public Notification notification;
        public int mProgress;
        final int mId;

        public DownloadNotification() {
            mId = sNextId++;
            // The base notification carries only the download icon.
            notification = new Notification.Builder(getContext(), CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download).build();
        }

        /** action 0 is a tap, 1 a dismissal. */
        public PendingIntent getPendingIntent(int type, int action, int status) {
            Intent intent = new Intent(ACTION_NOTIFICATION[action]);
            intent.setPackage(getContext().getPackageName());
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_STATUS, status);
            // The request code keeps the pending intents apart: type 2, status 3 and tap 0 give
            // 230. Codes stay distinct only while status and action are 0 to 9.
            // FLAG_UPDATE_CURRENT reuses an intent with the same code, but with the new extras.
            return PendingIntent.getBroadcast(getContext(), type * 100 + status * 10 + action, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public void run() {
        }

        public void cancel() {
        }

        public abstract void updateTitle();
    }
}
