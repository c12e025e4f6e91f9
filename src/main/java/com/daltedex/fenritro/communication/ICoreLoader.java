/*
 * Declares the core loader's operations: setup with an app key, activation and teardown,
 * registration of four callback objects, string storage and typed key settings with defaults,
 * location lookup, caller-id queries and caller marking, grade queries, contact and call-log
 * uploads, web view creation, and payment and sharing hooks. Location results come back through
 * the passed ILocationCallback rather than as a return value.
 */
package com.daltedex.fenritro.communication;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.ICTWebViewListener;

import java.util.List;

import org.json.JSONObject;

public interface ICoreLoader {
    /**
     * Takes the Android context and an app key; the boolean reports whether setup succeeded.
     */
    boolean initialize(Context context, String appKey);

    long getDexBuildNumber();

    void activate(boolean isActivate);

    void deinitialize();

    /**
     * These four setters install the objects the loader calls for usage events, page navigation,
     * script requests and service connection changes.
     */
    void setUseageCallback(IUseageCallback callback);

    void setNavigateCallback(INavigateCallback callback);

    void setJavascriptCallback(IJavascriptCallback callback);

    void setAIDLCallback(IAIDLCallback callback);

    String storageGetItem(String key);

    void storageSetItem(String key, String value);

    /**
     * Returns nothing; the address, city and coordinates arrive through locationUpdate on the
     * given callback.
     */
    void locate(ILocationCallback callback);

    void trackUserBehavior(String trackType, int trackId);

    ICallerIdDetail[] queryCallerId(String[] type, boolean appearFirst);

    void reportFaultySMS(String type, String phoneNumber, String smsBody);

    void shareMessage(String code);

    void weixinPay(String order, String code);

    void registerPhoneServiceReceiver();

    void unregisterPhoneServiceReceiver();

    void unMarkCaller(String number);

    void markCallerName(String number, String name);

    void markCallerClassify(String number, String classify);

    boolean ugcSurveyResult(String number, String name, String classify, boolean verifiedName);

    JSONObject queryGrade(String number, JSONObject order);

    boolean uploadContact(List type);

    /**
     * Its parameters match ICallLogData's getters except attribute and location.
     */
    boolean uploadCalllog(String thisPhone, String otherPhone, String type, String networkMnc, String simMnc, long date,
            long duration, long ringTime, boolean contact, boolean roaming);

    boolean uploadCalllog(List logs);

    String getCustomizedTitle(String title);

    /**
     * Each view made here has a counterpart release through destroyCTWebView.
     */
    CTWebView createCTWebView(Activity activity, View columnsHolder, int accountPicId, ICTWebViewListener listener, boolean screenOrientationLandscape);

    void destroyCTWebView(CTWebView webView);

    String getChannelCode();

    String getKeyCookie();

    String getKeyGPS();

    /**
     * Typed getters and setters share string keys, and setDefaultValue supplies a fallback for
     * each type.
     */
    String getKeyString(String s);

    long getKeyLong(String s);

    int getKeyInt(String s);

    boolean getKeyBoolean(String s);

    void setKey(String key, String value);

    void setKey(String key, long value);

    void setKey(String key, int value);

    void setKey(String key, boolean value);

    void setDefaultValue(String key, String value);

    void setDefaultValue(String key, long value);

    void setDefaultValue(String key, int value);

    void setDefaultValue(String key, boolean value);

    CTUrl createCTUrl(String url);

    /**
     * 获取最近一次定位的结果，本方法不会触发定位请求
     */
    ILocationInfo getLatestLocationInfo();

    /**
     * 判断当前设备上是否已安装微信，如果微信已安装并且版本支持微信支付则返回true
     * @return 如果支持微信支付返回TRUE，否则返回FALSE
     */
    boolean isWXPaySupported();

    /**
     * 判断当前设备上是否已安装微信
     * @return 如果已安装微信返回TRUE，否则返回FALSE
     */
    boolean isWXAppInstalled();
}
