/*
 * Supplies the settings and callbacks that AbsPhoneServiceAssist declares, mostly by reading
 * PrefUtil keys with a fixed default for each. Channel code and app version come from preferences,
 * while app name, provider domain and build stamp are constants. Network, UDP, debug and
 * permission switches are built from preference flags, and two of them are also ANDed with a
 * NetworkAccessUtil check. The three callbacks start null and are set by the host, and
 * loadCTWebView forwards only once a navigate callback exists. The generic key getters and
 * setters, and containsKey and deleteKey, check PrefUtil.isInitialized first and only log an error
 * when it is false.
 */
package com.daltedex.fenritro_oem_module.dex;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daltedex.phoneservice.AbsPhoneServiceAssist;
import com.daltedex.fenritro.communication.IJavascriptCallback;
import com.daltedex.fenritro.communication.INavigateCallback;
import com.daltedex.fenritro.communication.IUseageCallback;
import com.daltedex.fenritro.utils.NetworkAccessUtil;
import com.daltedex.phoneservice.utils.PrefUtil;

public class PhoneServiceAssist extends AbsPhoneServiceAssist
{
    /**
     * Context given at construction, used by getPhoneNumber to reach the telephony service.
     */
    private Context mContext;
    private INavigateCallback mNavigateCallback;
    private IJavascriptCallback mJavascriptCallback;
    private IUseageCallback mUseCallback;

    public static final String KEY_UNIQUE_ACTIVATE_IDENTIFIER = "unique_activate_identifier";

    public PhoneServiceAssist(Context context)
    {
        mContext = context;
    }

    @Override
    public Context getContext()
    {
        return mContext;
    }

    @Override
    public String getChannelCode()
    {
        // Uses the same key and default as getRecommendChannel, so the two always report the same
        // value.
        return PrefUtil.getKeyString("CHANNEL_CODE", "OEM 000 000 000");
    }

    @Override
    public String getAppVersion() {
        // The version is stored as an int and returned as a decimal string, so with nothing stored
        // the result is "5000".
        return String.valueOf(PrefUtil.getKeyInt("sdk_version_code", 5000));
    }

    @Override
    public String getAppName() {
        return "daltedex.contactplus.android.oem";
    }

    @Override
    public String getContentProviderDomain() {
        return "com.daltedex.phoneservice.webview";
    }

    @Override
    public String getRecommendChannel() {
        return PrefUtil.getKeyString("CHANNEL_CODE", "OEM 000 000 000");
    }

    @Override
    public String getPhoneNumber() {
        // Returns "" only when the telephony service is unavailable; otherwise the result of
        // getLine1Number passes through, which the platform may give as null or empty.
        TelephonyManager tMgr =(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tMgr != null) {
            return tMgr.getLine1Number();
        }
        return "";
    }

    @Override
    public boolean enableNetworkAccess() {
        // Both must hold: NetworkAccessUtil must allow access and ENABLE_COMMAND_SEND, default
        // true, must be set.
        return NetworkAccessUtil.enableNetworkAccess() && PrefUtil.getKeyBoolean("ENABLE_COMMAND_SEND", true);
    }

    @Override
    public boolean isNetworkSetAccessible() {
        return PrefUtil.getKeyBoolean("ENABLE_NETWORK_ACCESS", true);
    }

    @Override
    public boolean isBackgroundTaskForceOpen() {
        // Same two-part rule as enableNetworkAccess, with the background-task check in place of
        // the access check.
        return NetworkAccessUtil.isBackgroundTaskForceOpen() && PrefUtil.getKeyBoolean("ENABLE_COMMAND_SEND", true);
    }

    @Override
    public boolean enableUDP() {
        // UDP stays on only while AES is off: the defaults give true && !false = true, and setting
        // ENABLE_AES to true turns it off whatever ENABLE_UDP holds.
        return PrefUtil.getKeyBoolean("ENABLE_UDP", true) && !PrefUtil.getKeyBoolean("ENABLE_AES", false);
    }

    @Override
    public boolean enableDebugServer() {
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER", false);
    }

    @Override
    public boolean enableDebugLog() {
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_LOG", false);
    }

    @Override
    public boolean enableDebugLogAll() {
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_LOG_ALL", false);
    }

    @Override
    public String getTestServer() {
        return PrefUtil.getKeyString("TEST_SERVER", "203.0.113.109");
    }

    @Override
    public int getTestServerPort() {
        return PrefUtil.getKeyInt("TEST_SERVER_PORT", 80);
    }

    @Override
    public boolean enablePermissionQuery() {
        return PrefUtil.getKeyBoolean("ENABLE_PERMISSION_QUERY", true);
    }

    @Override
    public IJavascriptCallback getJavascriptCallback() {
        return mJavascriptCallback;
    }

    @Override
    public void setJavascriptCallback(IJavascriptCallback javascriptCallback) {
        mJavascriptCallback = javascriptCallback;
    }

    @Override
    public INavigateCallback getNavigateCallback() {
        return mNavigateCallback;
    }

    @Override
    public void setNavigateCallback(INavigateCallback navigateCallback) {
        mNavigateCallback = navigateCallback;
    }

    @Override
    public IUseageCallback getUseageCallback() {
        return mUseCallback;
    }

    public void setUseageCallback(IUseageCallback callback) {
        mUseCallback = callback;
    }

    @Override
    public String getBuildTimestamp() {
        return "1447039433";
    }

    @Override
    public void loadCTWebView(Activity activity, String title, String content, boolean external) {
        // Does nothing when no navigate callback has been set, so a load requested before
        // setNavigateCallback is dropped.
        if (mNavigateCallback != null)
            mNavigateCallback.loadUrl(activity, title, content, external);
    }

    @Override
    public boolean getKeyBoolean(String moduleName) {
        if (PrefUtil.isInitialized()) {
            // The fallback comes from the default registered for this key; with none registered it
            // is false, and a default of another type makes the cast throw ClassCastException.
            Boolean b = (Boolean) PrefUtil.getDefaultValue(moduleName);
            return PrefUtil.getKeyBoolean(moduleName, b != null && b);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
            return false;
        }
    }

    @Override
    public int getKeyInt(String moduleName) {
        if (PrefUtil.isInitialized()) {
            Integer b = (Integer) PrefUtil.getDefaultValue(moduleName);
            // Uses 0 when no default is registered, and returns -1 when storage is not ready.
            return PrefUtil.getKeyInt(moduleName, b != null ? b : 0);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
            return -1;
        }
    }

    @Override
    public long getKeyLong(String moduleName) {
        if (PrefUtil.isInitialized()) {
            Long b = (Long) PrefUtil.getDefaultValue(moduleName);
            return PrefUtil.getKeyLong(moduleName, b != null ? b : 0);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
            return -1;
        }
    }

    @Override
    public String getKeyString(String moduleName) {
        if (PrefUtil.isInitialized()) {
            String o = (String) PrefUtil.getDefaultValue(moduleName);
            // Uses "" when no default is registered but returns null when storage is not ready, so
            // callers must handle both.
            return PrefUtil.getKeyString(moduleName, o != null ? o : "");
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
            return null;
        }
    }

    @Override
    public void setKey(String moduleName, int v) {
        // Before PrefUtil is initialized the value is not stored; only the error is logged.
        if (PrefUtil.isInitialized()) {
            PrefUtil.setKey(moduleName, v);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
        }
    }

    @Override
    public void setKey(String moduleName, boolean v) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setKey(moduleName, v);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
        }
    }

    @Override
    public void setKey(String moduleName, String v) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setKey(moduleName, v);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
        }
    }

    @Override
    public void setKey(String moduleName, long v) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.setKey(moduleName, v);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
        }
    }

    @Override
    public void setSeattleCookie(String cookie) {
    }

    @Override
    public boolean containsKey(String key) {
        if (PrefUtil.isInitialized()) {
            // Reports false while storage is not ready, the same as for a key that is absent.
            return PrefUtil.containsKey(key);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
            return false;
        }
    }

    @Override
    public void deleteKey(String key) {
        if (PrefUtil.isInitialized()) {
            PrefUtil.deleteKey(key);
        } else {
            Log.e("nick", "PrefUtil has not been initialized");
        }
    }
}
