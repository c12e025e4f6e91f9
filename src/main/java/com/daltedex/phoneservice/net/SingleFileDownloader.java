/*
 * Holds one download's URL, target file, id and callback handler, along with the flags its
 * background task reads and writes. download() checks the network and then starts a fresh task.
 * cancelDownload and forceStop each set their own flag and stop the running task, and reset
 * prepares the object for a retry. Every status reaches the handler as a Message whose what is
 * START, FAILED, CANCEL, SUCCESS or a 1–100 percent, with the id as obj.
 */
package com.daltedex.phoneservice.net;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.daltedex.utils.debug.TLog;
import com.daltedex.utils.NetUtil;

import java.io.File;

/**
 * 针对下载文件的操作类
 * 作为参数传入至下载管理器 - DownloadManager 中
 * 通过DownloadManager 对该对象进行读取，处理
 * 该类不易直接调用，更多应该在DownloadManager 中进行相关操作处理
 */

public class SingleFileDownloader {
    public static final int START = 0;
    public static final int CANCEL = -2;
    public static final int FAILED = -1;
    public static final int SUCCESS = 200;
    public static final int MAX_PROGRESS = 100;
    private String mUrl;
    private File mFile;
    int mDownloaderId = 0;
    boolean mIsCancel = false;
    boolean mIsForceStop = false;
    int mRetried = 0;
    /**
     * Upper bound on mRetried, checked by the task's needRetry.
     */
    static int RETRY_COUNT=3;

    Handler mProgressHandler = null;
    private SingleFileDownloader$BackgroundDownloadTask mDownloadTask = null;
    private int mLastProgress;
    private boolean mStarted=false;
    /**
     * The Wi-Fi state is captured once, at construction. If the download started on Wi-Fi, later
     * starts and retries are refused once Wi-Fi is gone.
     */
    final boolean mStartOnWifi = NetUtil.isWifi();

    static String TAG = "SingleFileDownloader";



    /**
     * @param url              文件的下载路径
     * @param file             文件被下载至本地的路径
     * @param downloaderId     下载器的Id，此id为使用复合下载时使用
     * @param progressCallback 为下载时的显示该下载过程的句柄
     */
    public SingleFileDownloader(String url, File file, int downloaderId, Handler progressCallback) {
        mUrl = url;
        mFile = file;
        mDownloaderId = downloaderId;
        mIsCancel = false;
        mIsForceStop = false;
        mProgressHandler = progressCallback;
        mRetried = 0;
    }

    private void download(final File file, final String url) {
        if (TLog.DBG) TLog.i(TAG, "url: " + url);

        // Reports FAILED at once, without starting a task, when there is no network or when a
        // Wi-Fi-started download has lost Wi-Fi.
        if ((mStartOnWifi&&!NetUtil.isWifi()) || !NetUtil.isNetworkAvailable()) {
            mProgressHandler.sendMessage(Message.obtain(mProgressHandler, FAILED, mDownloaderId));
            return;
        }

        mProgressHandler.sendMessage(Message.obtain(mProgressHandler, START, mDownloaderId));

        // A new task is created on each call because an AsyncTask can execute only once.
        mDownloadTask = new SingleFileDownloader$BackgroundDownloadTask(this);
        mDownloadTask.execute(file, url);
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // The flag is set before cancelling so the read loop and callbacks see it. Closing the
        // streams from this thread also ends a blocked read.
        mIsCancel = true;
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask.closeFiles();
        }
    }
    public void download(){
        mStarted=true;
        download(mFile,mUrl);
    }
    /**
     * 停止下载而且不想再进行该次下载的动作
     */
    public void forceStop() {
        // Same as cancelDownload, except onCancelled then reports FAILED instead of CANCEL.
        mIsForceStop = true;
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask.closeFiles();
        }
    }

    /**
     * 获得当前下载器的下载路径
     *
     * @return 返回下载URL地址
     */
    public String getKey() {
        return mUrl;
    }

    /**
     * 得到当前下载的百分比
     *
     * @return 返回当前下载的百分比
     */
    public int getProgress() {
        int progress;
        if(mDownloadTask==null){
            progress=mLastProgress;
        }else{
            // The task's progress is cached so the value survives after reset drops the task.
            mLastProgress=mDownloadTask.mProgress;
            progress=mLastProgress;
        }
        return progress;
    }

    /**
     * 判断文件下载的路径
     * @return 如果在sdcard目录下则为true反之为false
     */
    public boolean isSdcardAssociate(){
        TLog.i(TAG, mFile.getAbsolutePath() + ":" + Environment.getExternalStorageDirectory().getAbsolutePath());
        return mFile.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
    public boolean isStarted(){
        return mStarted;
    }
    /**
     * mRetried is not cleared here, so the retry count accumulates across retried attempts.
     */
    public void reset(){
        mIsCancel=false;
        mIsForceStop=false;
        mStarted=false;
        mDownloadTask=null;
    }
}
