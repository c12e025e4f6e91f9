package com.daltedex.fenritro.websearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.daltedex.fenritro.communication.IJavascriptCallback;
import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.sdk.element.CallerCacheUtil;
import com.daltedex.utils.IntentUtil;

/** The host side of the web pages' JS bridge. */
public class JavascriptCallback implements IJavascriptCallback {
    @Override
    public void scanQRCode(Activity activity) {
        // Starts the ZXing scan action through IntentUtil.
        IntentUtil.startIntent(activity, new Intent("com.google.zxing.client.android.SCAN"));
    }

    /** No payment app is part of this build, so every payment is answered as not paid. */
    @Override
    public void pay(String payInfo, String callback, Activity activity, WebView webview) {
        if (webview != null && callback != null) {
            // Runs the page's callback with false, e.g. callback "onPay" runs onPay(false). With
            // no web view or no callback, nothing is called.
            webview.loadUrl("javascript:" + callback + "(false)");
        }
    }

    @Override
    public void login(String luid, String loginToken, String description, Activity activity) {
        // Stores the login phone number and token.
        PrefUtil.setKey("daltedex_login_phone_number", luid);
        PrefUtil.setKey("daltedex_secret_login", loginToken);
    }

    @Override
    public void updateCallerIdDetailDB(String number, String name) {
        CallerCacheUtil.markCallerName2Db(number, name);
    }

    @Override
    public boolean needFetchWebpageConfig(String url, Context context) {
        // Config fetching depends only on ENABLE_WEBPAGE_UPDATE, whatever the url.
        return PrefUtil.getKeyBoolean("ENABLE_WEBPAGE_UPDATE");
    }

    @Override
    public String getCountryISO() {
        // The country is CN when no value is stored.
        return PrefUtil.getKeyString("COUNTRY_ISO", "CN");
    }

    @Override
    public int getWebpageVersion() {
        return PrefUtil.getKeyInt("webpage_version_code");
    }

    @Override
    public String getWebpageConfigUrl(String url) {
        // The config is fetched from the page's own url.
        return url;
    }
}
