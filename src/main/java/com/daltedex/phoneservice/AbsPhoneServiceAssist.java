package com.daltedex.phoneservice;

import android.app.Activity;
import android.content.Context;

import com.daltedex.fenritro.communication.IJavascriptCallback;
import com.daltedex.fenritro.communication.INavigateCallback;
import com.daltedex.fenritro.communication.IUseageCallback;

import java.io.File;

/**
 * Host-supplied settings, callbacks and key-value storage for the phone service. Subclasses must
 * implement every abstract member.
 */
public abstract class AbsPhoneServiceAssist {
    /**
     * Subdirectory name under getFilesDir(). Renaming it leaves data already written under the old
     * name behind.
     */
    public static final String WORKING_SPACE = "phone_service";

    public abstract Context getContext();

    /**
     * Builds the app's private files directory plus "phone_service", for example
     * "<filesDir>/phone_service". The directory is not created here.
     */
    public String getWorkingSpace() {
        return getContext().getFilesDir() + File.separator + WORKING_SPACE;
    }

    public abstract String getChannelCode();

    public abstract String getAppVersion();

    public abstract String getAppName();

    public abstract String getContentProviderDomain();

    public abstract String getRecommendChannel();

    public abstract String getPhoneNumber();

    public abstract boolean enableNetworkAccess();

    public abstract boolean isNetworkSetAccessible();

    public abstract boolean isBackgroundTaskForceOpen();

    public abstract boolean enableUDP();

    public abstract boolean enableDebugServer();

    public abstract boolean enableDebugLog();

    public abstract boolean enableDebugLogAll();

    public abstract String getTestServer();

    public abstract int getTestServerPort();

    public abstract boolean enablePermissionQuery();

    public abstract IJavascriptCallback getJavascriptCallback();

    public abstract void setJavascriptCallback(IJavascriptCallback javascriptCallback);

    public abstract INavigateCallback getNavigateCallback();

    public abstract void setNavigateCallback(INavigateCallback navigateCallback);

    public abstract IUseageCallback getUseageCallback();

    public abstract String getBuildTimestamp();

    public abstract void loadCTWebView(Activity activity, String title, String content, boolean external);

    /**
     * The value returned for a missing key depends on the subclass, so check containsKey when
     * absence matters.
     */
    public abstract boolean getKeyBoolean(String key);

    public abstract int getKeyInt(String key);

    public abstract long getKeyLong(String key);

    public abstract String getKeyString(String key);

    public abstract void setKey(String key, int value);

    public abstract void setKey(String key, boolean value);

    public abstract void setKey(String key, String value);

    public abstract void setKey(String key, long value);

    public abstract void setSeattleCookie(String cookie);

    public abstract boolean containsKey(String key);

    public abstract void deleteKey(String key);
}
