/*
 * Exposes native phone-service features to JavaScript running in a WebView, extending WebBridge so
 * that each @JavascriptInterface method can be called from page scripts. These calls arrive off
 * the UI thread, so methods that touch the WebView or navigation post their work with
 * runOnUiThread, and getBackForwardList blocks on a FutureTask to get a value back. Most methods
 * hand off to PhoneService and its service-assist JavaScript callback, PrefUtil, LoginUtil,
 * LocalStorage or the WebBridge superclass. The constructor captures the WebView and
 * WebViewManager that every later call shares. Requests often arrive as strings or JSON and are
 * parsed here, with most parse errors caught and logged rather than passed back to the page.
 */
package com.daltedex.phoneservice.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.daltedex.fenritro_oem_module.sdk.DalteDexPhoneService;
import com.daltedex.image.util.OpenAnimationListener;
import com.daltedex.webbridge.WebBridge;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.fenritro.net.android.DownloadManager;
import com.daltedex.phoneservice.netservice.ActivationInfo;
import com.daltedex.phoneservice.tracking.Tracking;
import com.daltedex.fenritro.utils.LoginUtil;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;
import com.daltedex.utils.NetUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTJavascriptInterface extends WebBridge {
    /**
     * JSON field names that downloadApk reads. url and packageName are read with getString, so the
     * download is abandoned if either is missing; the others are checked with has() first and are
     * optional.
     */
    public static final String DOWNLOAD_PARAM_URL = "url";
    public static final String DOWNLOAD_PARAM_PKGNAME = "packageName";
    public static final String DOWNLOAD_PARAM_NEED_CONFIRM = "downloadConfirm";
    public static final String DOWNLOAD_PARAM_REQUEST_TOKEN = "requestToken";
    public static final String DOWNLOAD_PARAM_NON_WIFI_REMINDER = "nonWifiReminder";
    public static final String DOWNLOAD_PARAM_APPNAME = "appName";
    public static final String DOWNLOAD_PARAM_AUTO_START = "autoStart";
    public static final String DOWNLOAD_PARAM_AUTO_INSTALL = "autoInstall";

    /**
     * Album name that the two-argument saveImage passes to WebBridge.saveImage.
     */
    private static final String WEB_SEARCH_ALBUM_NAME = "web_search_images";
    /**
     * Intent extra key under which startNetQuery passes the URL the page asked to open.
     */
    private static final String EXTRA_RETRY_URL = "com.daltedex.fenritro.websearch.query_retryurl";
    /**
     * Activity started by startNetQuery, named by string and resolved inside this app's own
     * package.
     */
    private static final String PERMISSION_QUERY_DIALOG_CLASS = "com.daltedex.fenritro.websearch.PermissionQueryDialog";

    /**
     * Public keys that are not read anywhere in this class.
     */
    public static final String NATIVE_PARAM_LOCATION = "native_param_location";
    public static final String NATIVE_PARAM_ADDR = "native_param_addr";
    public static final String NATIVE_PARAM_CITY = "native_param_city";

    public static final String NATIVE_PARAM_LOCATE_CACHE_TIME = "native_param_locate_cache_time";
    public static final String NATIVE_PARAM_ADDR_CACHE_TIME = "native_param_addr_cache_time";
    public static final String NATIVE_PARAM_CITY_CACHE_TIME = "native_param_city_cache_time";

    public static final String NATIVE_PARAM_SKIN_PACK = "native_param_skin_pack";
    public static final String NATIVE_PARAM_TICKET_TYPE = "native_param_ticket_type";
    public static final String NATIVE_PARAM_METRICS_WIDTH = "native_param_metrics_width";
    public static final String NATIVE_PARAM_METRICS_HEIGHT = "native_param_metrics_height";

    /**
     * Both fields are set once in the constructor. The manager supplies the Activity used for
     * runOnUiThread, toasts, intents and the payment and login callbacks.
     */
    WebViewManager mWebViewManager;
    WebView mWebView;

    /**
     * The superclass gets the manager's activity together with the WebView. mContext, used in
     * storageSetItem, comes from WebBridge.
     */
    public CTJavascriptInterface(final WebView webView, final WebViewManager webViewManager) {
        super(webViewManager.getActivity(), webView);

        mWebView = webView;
        mWebViewManager = webViewManager;
    }

    /**
     * Builds an explicit intent for the permission dialog that carries the blocked URL.
     * FLAG_ACTIVITY_NEW_TASK is set only when the service-assist key ENABLE_NEW_TASK is true;
     * otherwise the dialog opens in the calling activity's task.
     */
    private void startNetQuery(String url) {
        Intent intent = new Intent();
        String pkgName = mWebViewManager.getActivity().getPackageName();
        intent.setClassName(pkgName, PERMISSION_QUERY_DIALOG_CLASS);
        intent.putExtra(EXTRA_RETRY_URL, url);
        if(PhoneService.getServiceAssist().getKeyBoolean("ENABLE_NEW_TASK")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mWebViewManager.getActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void appendScenarioNode(String data) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "appendScenarioNode");
        try {
            Tracking tracking = new Tracking("track_id_webpage");
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = jsonObject.getString(key);
                tracking.addParam(key, value);
            }
            Tracking.trackUserBehavior(tracking.getTrackingInfo(), 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void backWithRefresh(boolean refresh) {
        // The preference is always set to true. The refresh argument only appears in the debug
        // log.
        if (TLog.DBG) Log.e("CTJavascriptInterface", "backWithRefresh " + refresh);
        PrefUtil.setKey("back_with_refresh", true);

    }

    @JavascriptInterface
    public void refreshPageWithIndex(int step) {
    }

    @JavascriptInterface
    public void removeAllAfterPage(String dest) {
    }

    @JavascriptInterface
    public void saveFixedPage(String url) {
    }

    @JavascriptInterface
    public void goBackOrForward(final int step, boolean refresh) {
    }

    @JavascriptInterface
    public void backPage() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "backPage");
        mWebViewManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebViewManager.back();
            }
        });
    }

    @JavascriptInterface
    public void backHome() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "backHome");
        mWebViewManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebBackForwardList history = mWebView.copyBackForwardList();
                int current = history.getCurrentIndex();
                mWebView.goBackOrForward(0 - current);
            }
        });
    }

    @JavascriptInterface
    public String getBackForwardList() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getBackForwardList");
        JSONArray arr = new JSONArray();
        try {
            // The bridge runs on its own thread; the WebView is read on the UI thread.
            FutureTask<WebBackForwardList> copy = new FutureTask<WebBackForwardList>(new Callable<WebBackForwardList>() {
                @Override
                public WebBackForwardList call() {
                    return mWebView.copyBackForwardList();
                }
            });
            mWebViewManager.getActivity().runOnUiThread(copy);
            // Blocks the calling bridge thread until the UI thread has run the copy. The loop then
            // reads only the snapshot, so the index and current flags are consistent with each
            // other.
            WebBackForwardList history = copy.get();
            for (int i = 0; i < history.getSize(); i++) {
                WebHistoryItem item = history.getItemAtIndex(i);
                JSONObject obj = new JSONObject();
                obj.put("index", i);
                obj.put("url", item.getUrl());
                obj.put("originalUrl", item.getOriginalUrl());
                obj.put("title", item.getTitle());
                obj.put("current", history.getCurrentIndex() == i);
                arr.put(obj);
            }
        } catch (JSONException | InterruptedException | ExecutionException e) {
        }
        return arr.toString();
    }

    @JavascriptInterface
    public void startExternalLinkWebView(final String url, String exception) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "startExternalLinkWebView");
        if(!(PhoneService.getServiceAssist().isNetworkSetAccessible()) && PhoneService.getServiceAssist().enablePermissionQuery()) {
            startNetQuery(url);
        } else if(PhoneService.getServiceAssist().getKeyBoolean("ENABLE_ALL_INTERNAL_LINK")) {
            mWebViewManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewManager.loadUrl(url);
                }
            });
        } else {
            PhoneService.getServiceAssist().loadCTWebView(mWebViewManager.getActivity(), url, exception, true);
        }
    }

    @JavascriptInterface
    public void startExternalLinkWebViewHideNavigationBar(final String url, String exception) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "startExternalLinkWebViewHideNavigationBar");
        if(!(PhoneService.getServiceAssist().isNetworkSetAccessible()) && PhoneService.getServiceAssist().enablePermissionQuery()) {
            startNetQuery(url);
        } else if(PhoneService.getServiceAssist().getKeyBoolean("ENABLE_ALL_INTERNAL_LINK")) {
            mWebViewManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewManager.loadUrl(url);
                }
            });
        } else {
            PhoneService.getServiceAssist().loadCTWebView(mWebViewManager.getActivity(), url, exception, true);
        }
    }

    @JavascriptInterface
    public int getSdkVersion() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getSdkVersion");
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    @JavascriptInterface
    public int getApiLevel() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getApiLevel");
        return 13;
    }

    @Override
    @JavascriptInterface
    public String getServerIp() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getServerIp");
        return null;
    }

    @Override
    @JavascriptInterface
    public String getPhoneNumber() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getPhoneNumber");
        return super.getPhoneNumber();
    }

    @Override
    @JavascriptInterface
    public void restart() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "restart");
    }

    @Override
    @JavascriptInterface
    public void openMap(String param) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "openMap");
        super.openMap(param);
    }

    @JavascriptInterface
    public void shareMessage(String message) {
        PhoneService.getInstance().shareMessage(message);
    }

    @Override
    @JavascriptInterface
    public void sendMessage(String phoneNumber, String text, String subject) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "sendMessage");
        super.sendMessage(phoneNumber, text, subject);
    }

    @Override
    @JavascriptInterface
    public void downloadApk(String data) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "downloadApk");
        try {
            JSONObject jObject = new JSONObject(data);
            String url = jObject.getString(DOWNLOAD_PARAM_URL);
            String pkgName = jObject.getString(DOWNLOAD_PARAM_PKGNAME);
            boolean needConfirm = false;
            if (jObject.has(DOWNLOAD_PARAM_NEED_CONFIRM))
                needConfirm = jObject.getBoolean(DOWNLOAD_PARAM_NEED_CONFIRM);

            String appName = "";
            if (jObject.has(DOWNLOAD_PARAM_APPNAME)) {
                appName = jObject.getString(DOWNLOAD_PARAM_APPNAME);
            }

            if (jObject.has(DOWNLOAD_PARAM_AUTO_START))
                jObject.getBoolean(DOWNLOAD_PARAM_AUTO_START);

            boolean non_wifi_remind = false;
            if (jObject.has(DOWNLOAD_PARAM_NON_WIFI_REMINDER)) {
                non_wifi_remind = jObject.getBoolean(DOWNLOAD_PARAM_NON_WIFI_REMINDER);
            }

            boolean auto_install = false;
            if (jObject.has(DOWNLOAD_PARAM_AUTO_INSTALL)) {
                auto_install = jObject.getBoolean(DOWNLOAD_PARAM_AUTO_INSTALL);
            }
            if (jObject.has(DOWNLOAD_PARAM_REQUEST_TOKEN))
                jObject.getBoolean(DOWNLOAD_PARAM_REQUEST_TOKEN);

            // The class name is passed as null, so only the package name decides whether the app
            // counts as installed. If it is installed, a long toast is shown and nothing is
            // downloaded.
            if (isInstalled(pkgName, null)) {
                Toast.makeText(mWebViewManager.getActivity(), "已安装此应用", Toast.LENGTH_LONG).show();
            } else {
                // init is called with the activity before every getInstance call, so the manager
                // is set up even on the first download.
                DownloadManager.init(mWebViewManager.getActivity());
                DownloadManager.getInstance().downloadWebViewApk(url, needConfirm,
                        appName, non_wifi_remind, auto_install);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public boolean isNetworkAvailable() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isNetworkAvailable");

        return NetUtil.isNetworkAvailable();
    }

    @Override
    @JavascriptInterface
    public String getAuthToken() {
        if (TLog.DBG)
            Log.e("CTJavascriptInterface", "getAuthToken");

        String str = PrefUtil.getKeyString("phone_service_cookie", "");

        if (str == null) {
            return "";
        }
        String temp = "auth_token=";
        int index = str.indexOf(temp);
        if (index < 0) {
            return "";
        }
        // This finds the first ';' anywhere in the string, not the first one after the token. That
        // matches the layout setAuthToken writes, where the token comes first. If there is no ';',
        // the token runs to the end of the string.
        int nextIndex = str.indexOf(";");
        return str.substring(index + temp.length(), nextIndex < 0 ? str.length() : nextIndex);
    }

    @Override
    @JavascriptInterface
    public void setAuthToken(String token) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "setAuthToken");
        // Stores the token in the format getAuthToken parses. A token that contains ';' is cut
        // short when read back, so "x;y" returns "x".
        PrefUtil.setKey("phone_service_cookie", "auth_token=" + token + "; Path=/");
    }

    @JavascriptInterface
    private void updateNewMarkWebVisibility() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "updateNewMarkWebVisibility");
    }


    @Override
    @JavascriptInterface
    public boolean isInstalled(String pkgName, String className) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isInstalled");
        return super.isInstalled(pkgName, className);
    }

    @Override
    @JavascriptInterface
    public void launchLocalApp(String pkg, String cls, String param, String utrData, boolean force) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "launchLocalApp");
        super.launchLocalApp(pkg, cls, param, utrData, force);
    }

    @Override
    @JavascriptInterface
    public void launchLocalAppByClassName(String pkg, String cls, String param, String utrData, boolean force) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "launchLocalAppByClassName");
        super.launchLocalAppByClassName(pkg, cls, param, utrData, force);
    }

    //=====================================================
    // for payment
    //

    @JavascriptInterface
    public boolean isWXAppInstalled() {
        return PhoneService.getInstance().isWXAppInstalled();
    }

    @JavascriptInterface
    public boolean isWXPaySupported() {
        return PhoneService.getInstance().isWXPaySupported();
    }

    @JavascriptInterface
    public void weixinpay(String weixinArgs, String testArgs) {
        // Passes the first argument on as the app id and the second as the payment parameters,
        // both unchanged.
        String appId = weixinArgs;
        String params = testArgs;
        PhoneService.getInstance().weixinPay(appId, params);
    }

    @JavascriptInterface
    public void alipay(final String jsonInfo, final String callback) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "alipay");
        // Passes the payment JSON, the JavaScript callback name, the activity and this WebView to
        // the service-assist callback, which handles the payment.
        PhoneService.getServiceAssist().getJavascriptCallback().pay(jsonInfo, callback, mWebViewManager.getActivity(), mWebView);
    }

    @Override
    @JavascriptInterface
    public void switchSkin(String param) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "switchSkin");
    }

    @JavascriptInterface
    public void storageSetItem(String key, String value) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "storageSetItem " + key + " " + value);
        LocalStorage.getInst().put(key, value);
        if (key.equals("youhui_version") || key.equals("city")) {
            if (TLog.DBG) Log.e("fuck", "setKey " + key + "  isMultiProcess " + PrefUtil.isMultiProcess());
            Intent intent = new Intent("ACTION_PREFERENCE");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("multiprocess", PrefUtil.isMultiProcess());
            intent.putExtra("type", "string");
            intent.putExtra("key", key);
            intent.putExtra("value", value);
            mContext.sendBroadcast(intent);
        }
    }

    @JavascriptInterface
    public String storageGetItem(String key) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "storageGetItem " + key + " value " + LocalStorage.getInst().get(key, "string"));
        return LocalStorage.getInst().get(key);
    }

    @JavascriptInterface
    public void storageRemoveItem(String key) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "storageRemoveItem " + key);
        LocalStorage.getInst().remove(key);
    }

    @JavascriptInterface
    public String storageGetItem(String key, String type) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "storageGetItem " + key + " value " + LocalStorage.getInst().get(key, type));
        return LocalStorage.getInst().get(key, type);
    }

    @JavascriptInterface
    public boolean needLogin(String jsonInfo) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "needLogin " + jsonInfo);
        return LoginUtil.needLogin(jsonInfo);
    }

    @JavascriptInterface
    public boolean needFetchWebpageConfig(String url){
        if (TLog.DBG) Log.e("CTJavascriptInterface", "needFetchWebpageConfig " + url);
        return PhoneService.getServiceAssist().getJavascriptCallback().needFetchWebpageConfig(url, mWebViewManager.getActivity());
    }

    @JavascriptInterface
    public int getWebpageVersion() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getWebpageVersion");
        return PhoneService.getServiceAssist().getJavascriptCallback().getWebpageVersion();
    }

    @JavascriptInterface
    public void login(String phoneNumber, String secret, String jsonInfo) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "login");
        PhoneService.getServiceAssist().getJavascriptCallback().login(phoneNumber, secret, jsonInfo, mWebViewManager.getActivity());
    }

    @JavascriptInterface
    public String getNetName() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getNetName");
        return NetUtil.getNetName();
    }

    @JavascriptInterface
    public String getLoginNumber() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getLoginNumber " + LoginUtil.getPhoneNumber());
        return LoginUtil.getPhoneNumber();
    }

    @JavascriptInterface
    public String getSecret() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getSecret");
        return LoginUtil.getSecret();
    }

    @JavascriptInterface
    public boolean isLogged() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isLogged " + LoginUtil.isLogged());
        return LoginUtil.isLogged();
    }

    @JavascriptInterface
    public void recordUsage(String page, String jsonInfo, String time) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "recordUsage");
    }

    @JavascriptInterface
    public void locate() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "locate");
        if (PhoneService.initialized()) {
            PhoneService.getInstance().locate(null);
        }
    }

    @JavascriptInterface
    public void locateGpsFirst(String requestData) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "locateGpsFirst");
        if (PhoneService.initialized()) {
            PhoneService.getInstance().locate(null);
        }
    }

    @JavascriptInterface
    public int debugPort() {
        return PhoneService.getServiceAssist().getTestServerPort();
    }

    @JavascriptInterface
    public String debugServer() {
        return PhoneService.getServiceAssist().getTestServer();
    }

    @JavascriptInterface
    public boolean enableDebugServer() {
        return PhoneService.getServiceAssist().enableDebugServer();
    }

    @JavascriptInterface
    public boolean enableNetworkAccess() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "enableNetworkAccess");
        return PhoneService.getServiceAssist().enableNetworkAccess();
    }

    @JavascriptInterface
    public int getDefaultSimCard() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getDefaultSimCard");
        return 1;
    }

    @JavascriptInterface
    public int getReadySim() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getReadySim");
        return 1;
    }

    @JavascriptInterface
    public boolean isDualSimPhone() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isDualSimPhone");
        return false;
    }

    @JavascriptInterface
    public void showToast(String text) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "showToast");
        // Shows the text as a short toast, using the activity as context.
        Toast.makeText(mWebViewManager.getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void onUMengEvent(String action) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "onUMengEvent");
    }

    @JavascriptInterface
    public void scanQRCode() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "scanQRCode");
        PhoneService.getServiceAssist().getJavascriptCallback().scanQRCode(mWebViewManager.getActivity());
    }

    @JavascriptInterface
    public boolean isLocationSerivceAvailable() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isLocationSerivceAvailable");
        return PhoneService.initialized() ? PhoneService.getInstance().getLocateManager().isLocationServiceAvailable() : false;
    }

    @JavascriptInterface
    public String getPrefKey(String key, String keyInfo, String defaultValue) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getPrefKey");
        String value = null;
        try {
            if (keyInfo.equals("string")) {
                value = PrefUtil.getKeyString(key, defaultValue);
            } else if (keyInfo.equals("boolean")) {
                value = String.valueOf(PrefUtil.getKeyBoolean(key, Boolean.valueOf(defaultValue)));
            } else if (keyInfo.equals("int")) {
                value = String.valueOf(PrefUtil.getKeyInt(key, Integer.valueOf(defaultValue)));
            } else if (keyInfo.equals("long")) {
                value = String.valueOf(PrefUtil.getKeyLong(key, Long.valueOf(defaultValue)));
            } else {
                TLog.e("getPrefKey", "not valid type: " + keyInfo + " for key: " + key);
            }
        } catch (Exception e) {
            TLog.e("getPrefKey", "type and defaultValue not matched: type " + keyInfo + " , value " + defaultValue + " for key: " + key);
        }

        return value;
    }

    @JavascriptInterface
    public void setPrefKey(String key, String keyInfo, String value) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "setPrefKey");
        try {
            if (keyInfo.equals("string")) {
                PrefUtil.setKey(key, value);
            } else if (keyInfo.equals("boolean")) {
                PrefUtil.setKey(key, Boolean.valueOf(value).booleanValue());
            } else if (keyInfo.equals("int")) {
                PrefUtil.setKey(key, Integer.valueOf(value).intValue());
            } else if (keyInfo.equals("long")) {
                PrefUtil.setKey(key, Long.valueOf(value).longValue());
            } else {
                TLog.e("setPrefKey", "not valid key type: " + keyInfo);
            }
        } catch (Exception e) {
            TLog.e("setPrefKey", "type and value not matched: type " + keyInfo + " , value " + value);
        }
    }

    @JavascriptInterface
    public String getWebpageConfigUrl(String card) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getWebpageConfigUrl " + card);
        return PhoneService.getServiceAssist().getJavascriptCallback().getWebpageConfigUrl(card);
    }

    @JavascriptInterface
    public boolean saveImage(String byteStr, String imageName, String assetPath, String callback) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "saveImage");
        boolean isSaveSuccess = false;
        try {
            byte[] bytes = OpenAnimationListener.decodeToBytes(byteStr);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            File targetFile = new File(assetPath, imageName);
            if (isWithinDirectory(new File(DalteDexPhoneService.getInstance().getDataPath()), targetFile)) {
                isSaveSuccess = OpenAnimationListener.saveBitmap(bmp, targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always one of the two literals "(true)" or "(false)", used as the argument list of the
        // callback.
        final String returnReuslt = isSaveSuccess ? "(" + true + ")" : "(" + false + ")";
        if (!TextUtils.isEmpty(callback)) {
            mWebViewManager.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + callback + returnReuslt);
                }
            });
        }
        return isSaveSuccess;
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. With base "/data/x", a
     * target of "/data/x/../y/a.png" becomes "/data/y/a.png" and fails the check. The trailing
     * separator stops "/data/xy/a.png" from matching "/data/x". The base directory itself fails
     * too. An IOException from canonicalisation reaches saveImage's catch, which leaves the result
     * false.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    @JavascriptInterface
    public void saveImage(String byteStr, String imageName) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "saveImage");
        super.saveImage(byteStr, WEB_SEARCH_ALBUM_NAME, imageName);
    }

    @JavascriptInterface
    public void callPhoneLevel4(String number, String name, boolean recordTracking) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "callPhoneLevel4 " + number + " " + name + " " + recordTracking);
        if (!TextUtils.isEmpty(number)) {
            if (PrefUtil.getKeyString("OEM_NAME", "").equals("hisense"))
                PhoneService.getServiceAssist().getJavascriptCallback().updateCallerIdDetailDB(number, name);
            super.callPhone(number, name);
        }
    }


    @JavascriptInterface
    public String getTabbarRedPointInfo() {
        return "";
    }

    @JavascriptInterface
    public void delTabbarRedPointInfo(String json) {
    }

    @JavascriptInterface
    public int getTabbarHeightInPixels() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getTabbarHeightInPixels");
        return 0;
    }

    @JavascriptInterface
    public void setRightTopMenu(String type, boolean visible) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "setRightTopMenu");
    }

    @JavascriptInterface
    public boolean hasTabMark(String tabMark) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "hasTabMark");
        return false;
    }

    @JavascriptInterface
    public void removeTabMark(String tabMark) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "removeTabMark");
    }

    @JavascriptInterface
    public void removeTabMark() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "removeTabMark");
    }

    @JavascriptInterface
    public String getContentProviderDomain() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getContentProviderDomain");
        return PhoneService.getServiceAssist().getContentProviderDomain();
    }

    @Override
    @JavascriptInterface
    public void refreshAuthToken(String jsRefreshFunc) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "refreshAuthToken");
        if (PhoneService.initialized()) {
            PhoneService.getInstance().activate("new", true);
        }
    }

    @JavascriptInterface
    public boolean isHongkong() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "isHongkong");
        // The comparison is case-sensitive, so only an exact "HK" from getCountryISO returns true.
        return PhoneService.getServiceAssist().getJavascriptCallback().getCountryISO().equals("HK");
    }

    @JavascriptInterface
    public void setChooseCity(String jsChooseCityFunc) {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "setChooseCity");
    }

    @JavascriptInterface
    public String getCellInfo() {
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getCellInfo");
        // Always returns the fixed JSON text [0,0,0].
        return new JSONArray().put(0).put(0).put(0).toString();
    }

    /**
     * Declared here but not implemented or referenced in this class.
     */
    public interface IWebSearchJavaScript {
        public void setLoginCallback(String loginSucessCallBack);
    }

    @JavascriptInterface
    public String getActivationJsonInfo(){
        if (TLog.DBG) Log.e("CTJavascriptInterface", "getActivationJsonInfo");
        JSONObject jsonObject = ActivationInfo.getActivationInfo();
        return (jsonObject == null ? "" : jsonObject.toString());
    }
}
