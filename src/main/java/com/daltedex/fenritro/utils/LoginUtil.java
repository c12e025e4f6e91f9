package com.daltedex.fenritro.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.IntentUtil;

public class LoginUtil {
    public static String getSecret() {
        // This PrefUtil is the phoneservice one, not this package's. The result is empty when no
        // secret is stored.
        return PrefUtil.getKeyString("daltedex_secret_login", "");
    }

    public static boolean isLogged() {
        return !TextUtils.isEmpty(getSecret());
    }

    public static String getPhoneNumber() {
        return PrefUtil.getKeyString("daltedex_login_phone_number", "");
    }

    public static boolean needLogin(String jsonInfo) {
        // jsonInfo is ignored; the answer depends only on the stored secret.
        return !isLogged();
    }

    public static void launchLoginActivity(Context context) {
        DalteDexPhoneService service = DalteDexPhoneService.getInstance();
        // Nothing is started when no service or no login class name is set.
        if (service == null || TextUtils.isEmpty(service.getLoginClassName())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, service.getLoginClassName());
        IntentUtil.startIntent(context, intent);
    }
}
