/*
 * Downloads one URL into a ".tmp" sibling of the target file on a background thread, resuming from
 * a recorded byte offset when the marker and sizes kept through DownloadManager allow it.
 * doInBackground returns null for success, cancellation or an already complete file, and returns
 * the exception on failure. onPostExecute then uses that result on the main thread to schedule a
 * delayed retry, report FAILED, or rename the temp file onto the target and report SUCCESS.
 * Progress, cancel and failure all go to the owning downloader's handler as Messages carrying its
 * id. The task reads and writes the downloader's shared flags mIsCancel, mIsForceStop and
 * mRetried.
 */
package com.daltedex.phoneservice.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daltedex.fenritro.net.android.DownloadManager;
import com.daltedex.utils.debug.TLog;
import com.daltedex.utils.NetUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 提供后台进行下载的工作者
 * 对具体的文件操作进行 处理，保存
 *
 */

class SingleFileDownloader$BackgroundDownloadTask extends AsyncTask<Object, Integer, Object> {
    private File mTargetFile ;
    private File mTempFile ;
    private RandomAccessFile mRAF ;
    private InputStream mIS ;
    private BufferedInputStream mBIS ;
    private int mLength ;
    /**
     * Package-visible because SingleFileDownloader.getProgress reads it; holds the last computed
     * percent and is set to -1 after a failure or forced stop.
     */
    int mProgress ;
    private int mDownloadLen ;
    private URLConnection ucon ;
    final SingleFileDownloader downloader;

    SingleFileDownloader$BackgroundDownloadTask(SingleFileDownloader downloader){
        mTargetFile = null;
        mTempFile = null;
        mRAF = null;
        mIS = null;
        mBIS = null;
        mLength = 0;
        mProgress = 0;
        mDownloadLen = 0;
        ucon = null;
        this.downloader=downloader;
    }

    /**
     * Each stream is closed in its own try so that one failing close does not skip the others.
     * This runs from the finally in doInBackground, from onCancelled and from the downloader's
     * cancel and forceStop, so it can run more than once and from another thread.
     */
    final void closeFiles(){
        try {
            if (mBIS != null) {
                mBIS.close();
            }
        } catch (IOException e) {
            TLog.e("", "Release Streams IOException, error message : " + e.getMessage());
        }
        try {
            if (mIS != null) {
                mIS.close();
            }
        } catch (IOException e) {
            TLog.e("", "Release Streams IOException, error message : " + e.getMessage());
        }
        try {
            if (mRAF != null) {
                mRAF.close();
            }
        } catch (IOException e) {
            TLog.e("", "Release Streams IOException, error message : " + e.getMessage());
        }
    }
    /**
     * A retry is allowed only while mRetried is below RETRY_COUNT and Wi-Fi is still connected. If
     * the download did not start on Wi-Fi, the Wi-Fi check is skipped.
     */
    private boolean needRetry(){
        return downloader.mRetried<SingleFileDownloader.RETRY_COUNT && (!downloader.mStartOnWifi || NetUtil.isWifi());
    }
    /**
     * Bound to the main looper, so the delayed retry calls download() and execute on the main
     * thread.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    @Override
    protected Object doInBackground(Object... params) {
        // params must be {target File, url String}, in the order download(file, url) passes them.
        mTargetFile = (File) params[0];
        mTempFile = new File(mTargetFile.getAbsolutePath() + ".tmp");
        File file = mTempFile;
        String downloadUrl = (String) params[1];
        try {
            // 取消标志清零
            downloader.mIsCancel = false;

            URL url;
            try {
                url = new URL(downloadUrl);
            } catch (MalformedURLException e) {
                TLog.e(SingleFileDownloader.TAG, "OpenConnection Fail, error message : " + e.getMessage());
                return e;
            }

            try {
                ucon = url.openConnection();
            } catch (IOException e) {
                TLog.e(SingleFileDownloader.TAG, "OpenConnection Fail, error message : " + e.getMessage());
                return e;
            }

            // 检测断点续传: 临时文件存在且有标志时从已下载的位置继续下载
            int startPos = 0,nameLen=0,partLen=0;
            // The marker and both recorded sizes are read before the existence check, so they are
            // available for the resume, stale-marker and already-complete cases below.
            String eTagValueFile = DownloadManager.getInstance().getETag(file);//检测断点续传点的标志
            nameLen = DownloadManager.getInstance().getWholeFileSize(file);
            partLen = DownloadManager.getInstance().getPartFileSize(file);
            if (file.exists()) {//检测断点续传
                if (eTagValueFile != null) {
                    // Resume only when the recorded whole size exceeds the part size. For example,
                    // whole 1000 and part 400 sends "bytes=400-" and writing starts at offset 400.
                    // If the sizes are equal, startPos stays 0 and completeness is checked after
                    // the response arrives.
                    if(nameLen>partLen){//已经下载的文件大小小于服务器上指定可下载大小的文件
                        String range = "bytes=" + partLen + "-";
                        ucon.setRequestProperty("Range", range);
                        if (TLog.DBG)
                            TLog.d(SingleFileDownloader.TAG, "continue to download: startPos = " + partLen);
                        startPos = partLen;
                    }
                } else {
                    // A temp file without a marker cannot be resumed, so it is deleted and the
                    // download starts from zero.
                    file.delete();
                }
            } else {//重新创建下载
                // A marker whose temp file is gone is stale and is removed.
                if (eTagValueFile != null)
                    DownloadManager.getInstance().removeETagFile(file);
            }

            try {
                mIS = ucon.getInputStream();
            } catch (Exception e) {
                TLog.e(SingleFileDownloader.TAG, "Get input stream from URL connection fail, error message : " + e.getMessage());
                return e;
            }
            if (startPos > 0 && ucon.getHeaderField("Content-Range") == null) {
                // The server sent the whole body instead of the requested range, so writing starts at 0.
                startPos = 0;
            }

            // A negative length means the server gave no length. The run then ends as a cancel:
            // null is returned with mIsCancel set, so onPostExecute reports CANCEL.
            mLength = ucon.getContentLength();
            if (mLength < 0) {
                TLog.e(SingleFileDownloader.TAG, "Server return a invalid stream");
                // 取消下载
                downloader.mIsCancel = true;
                return null;
            } else {
                // The server's Last-Modified time, as a string, serves as the marker compared with
                // the stored one.
                String eTagValueUrl = String.valueOf(ucon.getLastModified());
                // The markers match and part equals whole, so the temp file is already complete.
                // Returning null lets onPostExecute rename it and report SUCCESS.
                if (eTagValueFile != null && eTagValueFile.equals(eTagValueUrl) && nameLen == partLen) {//下载完毕
                    if (TLog.DBG)
                        TLog.d(SingleFileDownloader.TAG, "already downloaded and could work");
                    return null;
                }
                if (!downloader.mIsCancel && !downloader.mIsForceStop) {
                    // 断点续传的标志与服务器不一致时,删除临时文件重新下载
                    if (eTagValueFile != null && !eTagValueFile.equals(eTagValueUrl)) {
                        // The file changed on the server, so the marker and temp file are dropped
                        // and a new connection without a Range header restarts the download at
                        // offset 0.
                        DownloadManager.getInstance().removeETagFile(file);

                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            mIS.close();
                            url = new URL(downloadUrl);
                            ucon = url.openConnection();
                            mIS = ucon.getInputStream();
                            mLength = ucon.getContentLength();
                            startPos = 0;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return e;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return e;
                        }
                    }

                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                            // The marker records the full length of this fresh response as the
                            // whole file size.
                            DownloadManager.getInstance().createETagFile(file, eTagValueUrl, mLength);//创建断点续传状态文件
                        } catch (IOException e) {
                            TLog.e("", "IOException, error message : " + e.getMessage());
                            return e;
                        }
                    } else {//设置当前文件总大小
                        // When resuming, the response length covers only the remaining bytes, for
                        // example 600 for "bytes=400-" on 1000. The recorded whole size is used
                        // instead, so progress and the completion check measure the whole file.
                        mLength = DownloadManager.getInstance().getWholeFileSize(file);
                    }
                    try {
                        mRAF = new RandomAccessFile(file, "rw");
                        // Writes overwrite the file from the resume offset, or from the start when
                        // startPos is 0.
                        mRAF.seek(startPos);
                    } catch (FileNotFoundException e) {
                        TLog.e("", "FileNotFoundException, error message : " + e.getMessage());
                        return e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return e;
                    }

                    mBIS = new BufferedInputStream(mIS);
                    // Counting starts at startPos, so mDownloadLen reaches mLength only when the
                    // whole file is on disk.
                    mDownloadLen = startPos;

                    byte buf[] = new byte[8192];
                    int numread;
                    try {
                        // The loop stops at end of stream or once cancelled. Each successful read
                        // resets the retry counter, so only attempts that fail without any
                        // progress use up retries.
                        while ((numread = mBIS.read(buf)) > 0 && !downloader.mIsCancel) {
                            downloader.mRetried=0;
                            mRAF.write(buf, 0, numread);
                            mDownloadLen += numread;
                            // Computed in float to avoid integer division; 4500 of 9000 bytes
                            // gives 50. A value is published only when it rises and stays within
                            // MAX_PROGRESS.
                            int p = (int) (((float) mDownloadLen / mLength) * 100);
                            if (p > mProgress && p <= SingleFileDownloader.MAX_PROGRESS && !downloader.mIsCancel) {
                                publishProgress(p, mDownloadLen, mLength);
                            }
                            mProgress = p;
                        }

                        // Only an exact byte match counts as complete. A stream that ends short
                        // without a cancel returns an IOException, which leads to the retry path.
                        if (mDownloadLen == mLength) {//下载完毕删除断点续传文件
                            DownloadManager.getInstance().removeETagFile(mTempFile);
                        } else if (!downloader.mIsCancel) {
                            return new IOException("Stream ended before the whole file arrived");
                        }
                    } catch (IOException e) {
                        // During a cancel, closeFiles from another thread can make read throw, so
                        // the exception is ignored and null is returned.
                        if (!downloader.mIsCancel) {
                            TLog.e("", "Write file to disk IOException, error message : " + e.getMessage());
                            return e;
                        }
                    }
                }
            }
        }finally {
            // Streams are released on every return path, including early error returns.
            closeFiles();
        }
        return null;
    }

    /**
     * 1 通知下载的状态
     * 2 关闭下载相应的流文件
     */
    @Override
    protected void onCancelled(){
        super.onCancelled();
        // A forced stop is reported as FAILED with progress -1. A plain cancel is reported as
        // CANCEL.
        if (downloader.mIsForceStop) {
            downloader.mProgressHandler.sendMessage(Message.obtain(downloader.mProgressHandler, SingleFileDownloader.FAILED, downloader.mDownloaderId));
            mProgress = -1;
        } else {
            downloader.mProgressHandler.sendMessage(Message.obtain(downloader.mProgressHandler, SingleFileDownloader.CANCEL, downloader.mDownloaderId));
        }
        closeFiles();
    }
    @Override
    protected void onPostExecute(Object obj){
        super.onPostExecute(obj);
        if(obj != null){
            if (needRetry()) {
                // reset clears the flags and the task reference, so the call 3000 ms later starts
                // a new task. mRetried is incremented at once, before that delayed call runs.
                downloader.reset();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloader.download();
                    }
                },3000);
                downloader.mRetried++;
            } else {
                downloader.mProgressHandler.sendMessage(Message.obtain(downloader.mProgressHandler, SingleFileDownloader.FAILED, downloader.mDownloaderId));
                mProgress = -1;
            }
        } else if (!downloader.mIsCancel && !downloader.mIsForceStop) {
            // Success: the temp file takes the target name before SUCCESS is sent.
            mTempFile.renameTo(mTargetFile);
            downloader.mProgressHandler.sendMessage(Message.obtain(downloader.mProgressHandler, SingleFileDownloader.SUCCESS, downloader.mDownloaderId));
        } else {
            downloader.mProgressHandler.sendMessage(Message.obtain(downloader.mProgressHandler, SingleFileDownloader.CANCEL, downloader.mDownloaderId));
        }
        cancel(true);
    }
    @Override
    protected void onProgressUpdate(Integer... result) {
        super.onProgressUpdate(result);
        if (!downloader.mIsCancel && !downloader.mIsForceStop) {
            int percent = result[0].intValue();
            int downloadedLen = result[1].intValue();
            int totalLen = result[2].intValue();

            // what carries the percent, arg1 the bytes so far, arg2 the total and obj the id.
            // Published percents are 1 to 100, because each must exceed the previous one (starting
            // from 0), so they never equal START, FAILED, CANCEL or SUCCESS.
            Message msg = Message.obtain();
            msg.what = percent;
            msg.arg1 = downloadedLen;
            msg.arg2 = totalLen;
            msg.obj = downloader.mDownloaderId;

            downloader.mProgressHandler.sendMessage(msg);
        }
    }
}
