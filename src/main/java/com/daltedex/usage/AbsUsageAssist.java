package com.daltedex.usage;

import android.content.Context;

/**
 * Host hooks for UsageRecorder. The test server and port are used only when isDebugServer is true.
 */
public abstract class AbsUsageAssist {
    protected abstract Context getContext();

    protected abstract String getTestServer();

    protected abstract int getTestServerPort();

    protected abstract String getToken();

    protected abstract boolean isDebugMode();

    protected abstract boolean isDebugServer();

    protected abstract void onStrategyUpdate(boolean rmReport);

    protected abstract void onTokenInvalid();
}
