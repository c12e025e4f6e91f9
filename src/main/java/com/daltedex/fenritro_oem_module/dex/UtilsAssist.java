/*
 * Supplies utility-layer settings from the same PrefUtil keys and defaults that PhoneServiceAssist
 * reads, so debug mode, app version and channel code agree between the two; the cookie defaults to
 * "" and the build number is a constant.
 */
package com.daltedex.fenritro_oem_module.dex;

import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.AbsUtilsAssist;

public class UtilsAssist extends AbsUtilsAssist {

    @Override
    public boolean isDebugMode() {
        return PrefUtil.getKeyBoolean("ENABLE_DEBUG_LOG", false);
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
    public String getCookie() {
        return PrefUtil.getKeyString("phone_service_cookie", "");
    }

    @Override
    public String getBuildNumber() {
        return "20151109112353";
    }
}
