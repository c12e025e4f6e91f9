/*
 * Supplies the host-app callbacks that PhoneassistClient.startWork hands to CallInfo.start. The
 * three extension and point checks always answer false, and the editor info and local config path
 * are always null. Network access follows NetworkAccessUtil, and every other setting is read from
 * PrefUtil by key.
 */
package com.daltedex.fenritro.phoneassist;

import android.view.inputmethod.EditorInfo;

import com.daltedex.phoneassist.sdk.ItemClickListener;
import com.daltedex.fenritro.utils.NetworkAccessUtil;
import com.daltedex.fenritro.utils.PrefUtil;

public class PhoneassistNativeAppInfo implements ItemClickListener {

    /**
     * Returns false whatever the package or changes passed in.
     */
    @Override
    public boolean canExtend(String pkgName, String changesJSON) {
        return false;
    }

    @Override
    public boolean canPointHolderShow(String appID, String pkgName, String version) {
        return false;
    }

    @Override
    public boolean canPointSelfShow(String appID, String version) {
        return false;
    }

    @Override
    public boolean enableNetworkAccess() {
        // Network access is allowed only when background tasks are forced open.
        return NetworkAccessUtil.isBackgroundTaskForceOpen();
    }

    @Override
    public boolean getBoolSetting(String key) {
        // The key is passed through unchanged, so the SDK can read any boolean preference by name.
        return PrefUtil.getKeyBoolean(key);
    }

    @Override
    public EditorInfo getCurrentEditorInfo() {
        return null;
    }

    @Override
    public long getFirstInstallTimestamp() {
        // Fixed preference keys are used here and in the quiet-day and interval getters below.
        return PrefUtil.getKeyLong("first_time_enter_assistant");
    }

    @Override
    public int getInitialMobileQuietDays() {
        return PrefUtil.getKeyInt("phoneassist_initial_mobile_quiet_days");
    }

    @Override
    public int getInitialQuietDays() {
        return PrefUtil.getKeyInt("phoneassist_initial_quiet_days");
    }

    @Override
    public int getIntSetting(String key) {
        return PrefUtil.getKeyInt(key);
    }

    @Override
    public String getLocalConfigFilePath() {
        return null;
    }

    @Override
    public long getLongSetting(String key) {
        return PrefUtil.getKeyLong(key);
    }

    @Override
    public String getStringSetting(String key) {
        return PrefUtil.getKeyString(key);
    }

    @Override
    public long getUpdateCheckInterval() {
        return PrefUtil.getKeyLong("CHECK_INTERVAL");
    }
}
