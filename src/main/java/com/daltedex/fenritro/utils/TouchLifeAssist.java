package com.daltedex.fenritro.utils;

import android.content.Context;
import android.content.Intent;

import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.touchlife.AbsTouchLifeAssist;
import com.daltedex.utils.IntentUtil;

/**
 * Backs the touch-life base class with settings from the phoneservice PrefUtil, a fixed app name
 * and content provider domain, and this package's login state.
 */
public class TouchLifeAssist extends AbsTouchLifeAssist {
    private final Context mContext;

    public TouchLifeAssist(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public long getKeyLong(String keyName, long defaultValue) {
        return PrefUtil.getKeyLong(keyName, defaultValue);
    }

    @Override
    public void setKey(String keyName, long value) {
        PrefUtil.setKey(keyName, value);
    }

    @Override
    public String getKeyString(String keyName, String defaultValue) {
        return PrefUtil.getKeyString(keyName, defaultValue);
    }

    @Override
    public void setKey(String keyName, String value) {
        PrefUtil.setKey(keyName, value);
    }

    @Override
    public int getKeyInt(String keyName, int defaultValue) {
        return PrefUtil.getKeyInt(keyName, defaultValue);
    }

    @Override
    public void setKey(String keyName, int value) {
        PrefUtil.setKey(keyName, value);
    }

    @Override
    public boolean getKeyBoolean(String keyName, boolean defaultValue) {
        return PrefUtil.getKeyBoolean(keyName, defaultValue);
    }

    @Override
    public void setKey(String keyName, boolean value) {
        PrefUtil.setKey(keyName, value);
    }

    @Override
    public void deleteKey(String keyName) {
        PrefUtil.deleteKey(keyName);
    }

    @Override
    public String getAppName() {
        return "daltedex.contactplus.android.oem";
    }

    @Override
    public String getAppVersion() {
        return String.valueOf(PrefUtil.getKeyInt("sdk_version_code", 5000));
    }

    @Override
    public String getChannelCode() {
        return PrefUtil.getKeyString("CHANNEL_CODE", "OEM 000 000 000");
    }

    @Override
    public String getRecommendChannel() {
        return getChannelCode();
    }

    @Override
    public int getPort() {
        // With the debug server on, the port comes from TEST_SERVER_PORT, or 80 when that key is
        // unset. Otherwise the base class's port is used.
        return isDebugMode() ? PrefUtil.getKeyInt("TEST_SERVER_PORT", 80) : super.getPort();
    }

    @Override
    public String getHost() {
        // When debug is on but TEST_SERVER is unset, the host falls back to the base host. The
        // port still follows the debug rule above.
        return isDebugMode() ? PrefUtil.getKeyString("TEST_SERVER", super.getHost()) : super.getHost();
    }

    @Override
    public String getAppKey() {
        return PrefUtil.getKeyString("APP_KEY", "");
    }

    @Override
    public String getAppSecret() {
        return PrefUtil.getKeyString("APP_SECRET", "");
    }

    @Override
    public String getAccessToken() {
        // The token is read through this package's PrefUtil. Every other key in this class goes
        // through the imported one.
        return com.daltedex.fenritro.utils.PrefUtil.getKeyToken();
    }

    @Override
    public boolean isDebugMode() {
        // ENABLE_DEBUG_SERVER moves both getHost and getPort onto the test server.
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_SERVER", false);
    }

    @Override
    public boolean isLogged() {
        return LoginUtil.isLogged();
    }

    @Override
    public String getContentProviderDomain() {
        return "com.daltedex.phoneservice.webview";
    }

    @Override
    public void startIntentExternal(Context context, Intent intent) {
        IntentUtil.startIntent(context, intent);
    }
}
