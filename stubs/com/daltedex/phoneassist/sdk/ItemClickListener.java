// Stand-in for the assistant SDK's host-information callback (settings and capabilities the host
// app answers for the SDK).
package com.daltedex.phoneassist.sdk;

import android.view.inputmethod.EditorInfo;

public interface ItemClickListener {
    boolean canExtend(String pkgName, String changesJSON);

    boolean canPointHolderShow(String appID, String pkgName, String version);

    boolean canPointSelfShow(String appID, String version);

    boolean enableNetworkAccess();

    boolean getBoolSetting(String key);

    EditorInfo getCurrentEditorInfo();

    long getFirstInstallTimestamp();

    int getInitialMobileQuietDays();

    int getInitialQuietDays();

    int getIntSetting(String key);

    String getLocalConfigFilePath();

    long getLongSetting(String key);

    String getStringSetting(String key);

    long getUpdateCheckInterval();
}
