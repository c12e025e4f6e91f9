package com.daltedex.utils;

/**
 * Host hooks for UtilsHelper. isDebugMode also sets the TLog debug output.
 */
public abstract class AbsUtilsAssist {
    public abstract boolean isDebugMode();

    public abstract String getAppVersion();

    public abstract String getChannelCode();

    public abstract String getCookie();

    public abstract String getBuildNumber();
}
