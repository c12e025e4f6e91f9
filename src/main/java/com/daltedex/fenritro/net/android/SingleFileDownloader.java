package com.daltedex.fenritro.net.android;

import android.os.Handler;

import java.io.File;

/** A phone-service file download that is known by a key in a MultiPackDownloader. */
public class SingleFileDownloader extends com.daltedex.phoneservice.net.SingleFileDownloader {
    private final String mKey;
    private boolean mIsStop;

    public SingleFileDownloader(String key, String url, File file, int downloaderId, Handler progressCallback) {
        super(url, file, downloaderId, progressCallback);
        // The key identifies the download inside a MultiPackDownloader and can differ from the
        // url.
        mKey = key;
    }

    /** The key is the url of the file. */
    public SingleFileDownloader(String key, File file, int downloaderId, Handler progressCallback) {
        this(key, key, file, downloaderId, progressCallback);
    }

    @Override
    public String getKey() {
        return mKey;
    }

    public boolean ismIsStop() {
        return mIsStop;
    }

    public void setmIsStop() {
        setmIsStop(true);
    }

    /**
     * Only true stops the transfer; false just clears the flag and does not restart anything.
     */
    public void setmIsStop(boolean stop) {
        mIsStop = stop;
        if (stop) {
            forceStop();
        }
    }
}
