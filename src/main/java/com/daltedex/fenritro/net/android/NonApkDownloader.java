/*
 * Concrete downloader of type 2 that posts no notifications and saves into the app's files
 * directory inherited from the base class. It still builds the three notification kinds the base
 * class tracks. The failed and finished ones release their whole status when clicked or dismissed.
 * The updating one stays ongoing and shows the comma-joined name list and a percent.
 */
package com.daltedex.fenritro.net.android;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.daltedex.fenritro.net.android.DownloadNotificationManager.DownloadNotification;

import java.io.File;

public class NonApkDownloader extends MultiPackDownloader {

	/**
	 * With both flags false, notifications are created and tracked but never posted by the base
	 * class.
	 */
	public NonApkDownloader(Context context) {
		super(context, false, false);
	}

	@Override
	protected File getDownloadDirectory(String key) {
		return super.getDownloadDirectory(key);
	}

	@Override
	protected DownloadNotification getFailedNotification() {
		return new FailedNotification(this);
	}

	@Override
	protected int getDownloaderType() {
		return 2;
	}

	@Override
	protected DownloadNotification getUpdatingNotification() {
		return new UpdatingNotification(this);
	}

	@Override
	protected DownloadNotification getFinishedNotification() {
		return new FinishNotification(this);
	}

	/**
	 * The click intent is held in mPending and attached only when updateTitle rebuilds. The delete
	 * intent uses action 1, the same cancel code processPendingIntent dispatches on.
	 */
	public class FailedNotification extends DownloadNotification {

		// pending intent actions: 0 = clicked, 1 = cancelled
		public FailedNotification(NonApkDownloader mDownloader) {
			super();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			mPending = getPendingIntent(mDownloader.getDownloaderType(),
					0, NonApkDownloader.STATUS_FAILED);
			notification.deleteIntent = getPendingIntent(
					mDownloader.getDownloaderType(), 1,
					NonApkDownloader.STATUS_FAILED);
		}

		public PendingIntent mPending;

		/**
		 * Click and dismiss both drop every failed id and the failed slot, which can release the
		 * downloader type.
		 */
		@Override
		public void run() {
			releaseStatus(NonApkDownloader.STATUS_FAILED);
		}

		@Override
		public void cancel() {
			releaseStatus(NonApkDownloader.STATUS_FAILED);
		}

		/**
		 * Rebuilds through recoverBuilder with a fixed title, empty text and the held click
		 * intent.
		 */
		@Override
		public void updateTitle() {
            notification = Notification.Builder.recoverBuilder(NonApkDownloader.this.mContext, notification).setContentTitle("下载失败")
                    .setContentText("").setContentIntent(mPending).build();
		}

	}

	public class FinishNotification extends DownloadNotification {
		public FinishNotification(NonApkDownloader mDownloader) {
			super();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mPending = getPendingIntent(mDownloader.getDownloaderType(),
					0, NonApkDownloader.STATUS_FINISHED);
			notification.deleteIntent = getPendingIntent(
					mDownloader.getDownloaderType(), 1,
					NonApkDownloader.STATUS_FINISHED);
		}

		public PendingIntent mPending;

		@Override
		public void run() {
			// Click and dismiss both drop every finished id and the finished slot.
			releaseStatus(NonApkDownloader.STATUS_FINISHED);
		}

		@Override
		public void cancel() {
			releaseStatus(NonApkDownloader.STATUS_FINISHED);
		}

		@Override
		public void updateTitle() {
			notification = Notification.Builder.recoverBuilder(NonApkDownloader.this.mContext, notification).setContentTitle("下载完成")
                    .setContentText("").setContentIntent(mPending).build();
		}
	}

	/**
	 * Marked ongoing and given no delete intent. The click intent is set directly as
	 * contentIntent, and updateTitle replaces it with null.
	 */
	public class UpdatingNotification extends DownloadNotification {
		public UpdatingNotification(NonApkDownloader mDownloader) {
			super();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = getPendingIntent(mDownloader.getDownloaderType(),
					0, NonApkDownloader.STATUS_UPDATING);
		}

		@Override
		public void updateTitle() {
			// e.g. updating names a and b give the fixed prefix followed by "a,b".
			String title = "下载中..." + getFilenames(NonApkDownloader.STATUS_UPDATING);
			// mProgress here is the percent field inherited from DownloadNotification, which
			// notifyProgress writes; it shadows the outer downloader's Hashtable of the same name.
			String text = mProgress + "%";

			notification = Notification.Builder.recoverBuilder(NonApkDownloader.this.mContext, notification).setContentTitle(title)
                    .setContentText(text).setContentIntent(null).build();
		}
	}
}
