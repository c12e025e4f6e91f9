package com.daltedex.fenritro.utils;

import android.content.Context;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.usage.AbsUsageAssist;

/**
 * Reads the test server and the debug switches through the core loader, and the token from this
 * package's PrefUtil.
 */
public class UsageAssist extends AbsUsageAssist {
    private final Context mContext;
    private final ICoreLoader mLoader;

    public UsageAssist(Context context, ICoreLoader loader) {
        mContext = context;
        mLoader = loader;
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected String getTestServer() {
        return mLoader.getKeyString("TEST_SERVER");
    }

    @Override
    protected int getTestServerPort() {
        return mLoader.getKeyInt("TEST_SERVER_PORT");
    }

    @Override
    protected String getToken() {
        return PrefUtil.getKeyToken();
    }

    @Override
    protected boolean isDebugMode() {
        // Debug mode follows ENABLE_DEBUG_LOG_ALL, while isDebugServer follows
        // ENABLE_DEBUG_SERVER. The two switch apart.
        return mLoader.getKeyBoolean("ENABLE_DEBUG_LOG_ALL");
    }

    @Override
    protected boolean isDebugServer() {
        return mLoader.getKeyBoolean("ENABLE_DEBUG_SERVER");
    }

    @Override
    protected void onStrategyUpdate(boolean rmReport) {
    }

    @Override
    protected void onTokenInvalid() {
        // A rejected token asks the loader to activate again.
        mLoader.activate(true);
    }
}
