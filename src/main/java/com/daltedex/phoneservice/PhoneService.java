/*
 * Acts as the phone-service facade: initialize stores the assist, context and instance in static
 * fields, starts the helper singletons, creates the network, location and web-view managers, runs
 * the version check and binds the OEM share service. Most public methods return false, null or
 * nothing until sInitialized is true, and otherwise delegate to NetServiceManager. Share, pay and
 * app-check calls go through the oemAIDL proxy, which the ServiceConnection sets and clears.
 * deinitialize unbinds, tears down the helpers and clears every static, so initialize must run
 * before any other call.
 */
package com.daltedex.phoneservice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.daltedex.phoneservice.netservice.NetServiceManager;
import com.daltedex.phoneservice.netservice.PostProcesser;
import com.daltedex.phoneservice.tracking.Tracking;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;
import com.daltedex.phoneservice.webview.LocalStorage;
import com.daltedex.phoneservice.webview.LocateManager;
import com.daltedex.phoneservice.webview.WebViewManager;
import com.daltedex.fenritro.communication.ILocationCallback;
import com.daltedex.fenritro.share_aidl.IOemShare;
import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;
import com.daltedex.utils.AbsUtilsAssist;
import com.daltedex.utils.UtilsHelper;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PhoneService extends AbsPhoneService {
    public static final String PHONE_SERVICE_USAGE = "phone_service_usage";
    public static final String PHONE_SERVICE_USAGE_TRACKING = "phone_service_usage_tracking";
    public static final String POST_CMD_DATA_FILE = "post_cmd.dat";

    /**
     * Set true only at the end of initialize, after every manager exists, and false again in
     * deinitialize; the guarded methods check it so calls made before initialize never touch a
     * null manager.
     */
    static boolean sInitialized = false;
    /**
     * These statics are cleared in deinitialize, so getContext, getServiceAssist and getInstance
     * return null after teardown.
     */
    private static Context sContext = null;
    private static AbsPhoneServiceAssist sServiceAssist = null;
    private static PhoneService sInstance = null;

    private NetServiceManager mNetServiceManager;
    private LocateManager mLocateManager;
    /**
     * Maps each CTWebView made by createCTWebView to the WebViewManager that built it; Callback
     * walks its keys to refresh every open page.
     */
    Hashtable mWebViews;

    private static final String OEM_WEIXIN_PACKAGE_NAME = "com.daltedex.fenritro_oem";
    private static final String OEM_WEIXIN_SERVICE_CLASS_NAME = "com.daltedex.fenritro.share_aidl.OemAIDLService";

    /**
     * Holds the remote proxy while the OEM service is connected and is null before connection and
     * after a disconnect.
     */
    IOemShare oemAIDL = null;
    /**
     * Holds the result of the last bindService call; unbindWeixinService only unbinds when this is
     * true.
     */
    private boolean mIsBind;

    /**
     * Keeps the callback chosen by the last locate call so it is passed again on every update.
     */
    private ILocationCallback mCallback = null;

    /**
     * Connection events mirror the remote service's state into the proxy field and into the
     * ENABLE_SHARESDK and ENABLE_WEIXINPAY preferences.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            oemAIDL = IOemShare.Stub.asInterface(service);
            if (TLog.DBG) {
                TLog.e("OemShare", "aidl onServiceConnected");
            }
            PrefUtil.setKey("ENABLE_SHARESDK", true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            oemAIDL = null;
            if (TLog.DBG) {
                TLog.e("OemShare", "aidl onServiceDisConnected");
            }
            // On a disconnect both feature flags are cleared before a rebind is tried, so readers
            // of the preferences see them off while the service is gone.
            PrefUtil.setKey("ENABLE_SHARESDK", false);
            PrefUtil.setKey("ENABLE_WEIXINPAY", false);
            bindWeixinService();
        }
    };

    /**
     * getApplicationInfo serves as an install check: it throws NameNotFoundException when the
     * package is absent, and then no bind is tried and mIsBind keeps its old value. It reads
     * sContext, so it needs initialize to have run.
     */
    final void bindWeixinService() {
        PackageManager pm = sContext.getPackageManager();

        try {
            pm.getApplicationInfo(OEM_WEIXIN_PACKAGE_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(OEM_WEIXIN_PACKAGE_NAME, OEM_WEIXIN_SERVICE_CLASS_NAME));
            // BIND_AUTO_CREATE starts the remote service if it is not running; bindService returns
            // false when the system cannot bind.
            mIsBind = sContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            TLog.e("OemShare", "bindweixinservice ok");
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("OemShare", "NameNotFoundException");
        }
    }

    /**
     * Builds the assist's working-space directory, with any missing parent directories, only when
     * it does not exist yet.
     */
    private void createWorkingSpace() {
        final String dataRoot = getServiceAssist().getWorkingSpace();

        File dir = new File(dataRoot);

        if (!dir.exists()) {
            if (TLog.DBG)
                TLog.i("PhoneService", "createWorkingSpace");
            dir.mkdirs();
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static PhoneService getInstance() {
        return sInstance;
    }

    public static AbsPhoneServiceAssist getServiceAssist() {
        return sServiceAssist;
    }

    public static boolean initialized() {
        return sInitialized;
    }

    private void onNewInstall() {
        if (TLog.DBG)
            TLog.i("PhoneService", "onNewInstall");
        activate("new", false);
    }

    private void onStart() {
        if (TLog.DBG)
            TLog.i("PhoneService", "onStart");

        // Example: a stored "" with app version "2.1" counts as a new install; a stored "2.0"
        // counts as an upgrade; in both cases "2.1" is then stored, so the next start with the
        // same version does nothing.
        String versionValue = PrefUtil.getKeyString("phone_service_version", "");
        String lastVersionValue = getServiceAssist().getAppVersion();

        if (!versionValue.equals(lastVersionValue)) {
            if (TextUtils.isEmpty(versionValue)) {
                onNewInstall();
            } else if (!versionValue.equals(lastVersionValue)) {
                onUpgradeInstall();
            }
            PrefUtil.setKey("phone_service_version", lastVersionValue);
        }
    }

    private void onUpgradeInstall() {
        if (TLog.DBG)
            TLog.i("PhoneService", "onUpgradeInstall");
        activate("upgrade", false);
    }

    /**
     * Repeats the install check from bindWeixinService; mIsBind is cleared before unbinding, so a
     * second call does not unbind again.
     */
    private void unbindWeixinService() {
        PackageManager pm = sContext.getPackageManager();
        try {
            pm.getApplicationInfo(OEM_WEIXIN_PACKAGE_NAME, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (mIsBind) {
                mIsBind = false;
                try {
                    sContext.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    // unbindService throws IllegalArgumentException when the connection is not
                    // registered; it is caught so teardown can go on.
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("OemShare", "NameNotFoundException");
        }
    }

    @Override
    public void activate(String reason, boolean reset) {
        if (sInitialized) {
            mNetServiceManager.activate(reason, reset);
        }
    }

    @Override
    public CTWebView createCTWebView(Activity activity, View containerView, int type, ICTWebViewListener listener, boolean multiSkin) {
        CTWebView webview = null;
        if (sInitialized) {
            // The GPS provider is set up again for every web view that is created.
            mLocateManager.initGPSProvider(sContext);
            // Each web view gets its own WebViewManager, stored with it in mWebViews; a null
            // result is not stored and null is returned.
            WebViewManager webViewManager = new WebViewManager();
            webview = webViewManager.createCTWebView(activity, containerView, type, listener, multiSkin);
            if (webview != null) {
                mWebViews.put(webview, webViewManager);
            }
        } else
            webview = null;

        return webview;
    }

    @Override
    public void deinitialize() {
        if (TLog.DBG)
            TLog.i("PhoneService", "deinitialize");

        unbindWeixinService();
        UsageRecorder.deinitialize();
        PostProcesser.deinitialize();
        LocalStorage.deinitialize();
        PrefUtil.deinitialize();
        UtilsHelper.deinitialize();

        if (mLocateManager != null) {
            mLocateManager.destroy();
        }

        sInitialized = false;
        sContext = null;
        sServiceAssist = null;
        sInstance = null;
    }

    @Override
    public void destroyCTWebView(CTWebView webview) {
        if (sInitialized) {
            if (mWebViews.containsKey(webview)) {
                mWebViews.remove(webview);
            }
        }
    }

    @Override
    public AbsSmsType filterSMS(String address, String body, String appendixJson) {
        // Always returns null; no SMS type is ever reported.
        return null;
    }

    public LocateManager.LocationInfo getLatestLocationInfo() {
        if (TLog.DBG)
            TLog.i("PhoneService", "getLatestLocationInfo");

        // Returns null when no LocateManager exists, that is before initialize.
        LocateManager.LocationInfo locationInfo = null;
        if (mLocateManager != null) {
            locationInfo = mLocateManager.getLatestLocationInfo();
        }
        return locationInfo;
    }

    public LocateManager getLocateManager() {
        return mLocateManager;
    }

    @Override
    public void initialize(AbsPhoneServiceAssist assist) {
        // The statics are set before the helpers start because UtilsAssist, UsageAssist and
        // createWorkingSpace read them through getServiceAssist and getContext.
        sServiceAssist = assist;
        sContext = sServiceAssist.getContext();
        sInstance = this;

        Log.i("PhoneService", "initialize");

        UtilsHelper.initialize(sContext, new UtilsAssist(this));
        PrefUtil.initialize(sContext);

        UsageRecorder.initialize(new UsageAssist(this));

        PostProcesser.initialize(POST_CMD_DATA_FILE);
        LocalStorage.initialize();
        createWorkingSpace();
        // All managers are created before sInitialized is set, so a guarded method that sees true
        // always finds them in place.
        mWebViews = new Hashtable();
        mNetServiceManager = new NetServiceManager();
        mLocateManager = new LocateManager(sContext);

        // onStart runs after the flag is set so that its activate call reaches mNetServiceManager.
        sInitialized = true;

        // Activates on a new install or a version change.
        onStart();

        // Binding last means the proxy arrives later through onServiceConnected, not during
        // initialize.
        bindWeixinService();
    }

    @Override
    public boolean isWXAppInstalled() {
        boolean result = false;
        try {
            // oemAIDL is null until the service connects or after it disconnects; false is
            // returned then.
            IOemShare aidl = oemAIDL;
            if (aidl != null) {
                result = aidl.isWXAppInstalled();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isWXPaySupported() {
        boolean result = false;
        try {
            // Same as isWXAppInstalled: a null oemAIDL gives false.
            IOemShare aidl = oemAIDL;
            if (aidl != null) {
                result = aidl.isWXPaySupported();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void locate(ILocationCallback callback) {

        if (sInitialized) {
            // With no callback and the ENABLE_WEBPAGE_LOCATION_CALLBACK flag on, a Callback is
            // used that refreshes every open web view; otherwise the caller's callback, null
            // included, is stored.
            if (callback == null && getServiceAssist().getKeyBoolean("ENABLE_WEBPAGE_LOCATION_CALLBACK")) {
                mCallback = new Callback(this);
            } else {
                mCallback = callback;
            }
            // The location update is requested only when the assist allows network access;
            // mCallback is stored either way.
            if (getServiceAssist().enableNetworkAccess()) {
                mLocateManager.update(mCallback);
            }
        }
    }

    @Override
    public boolean markCallerClassify(String number, String classify) {
        // Like the other delegating methods below, this returns false while uninitialized and
        // otherwise passes NetServiceManager's result through.
        boolean theResult = false;
        if (sInitialized)
            theResult = mNetServiceManager.markCallerClassify(number, classify);

        return theResult;
    }

    @Override
    public boolean markCallerName(String number, String name) {
        boolean theResult = false;
        if (sInitialized)
            theResult = mNetServiceManager.markCallerName(number, name);

        return theResult;
    }

    @Override
    public AbsCallerIdDetail[] queryCallerId(String[] numberList, boolean tryLocal) {
        // null means the service is not initialized; otherwise the result is whatever
        // NetServiceManager returns for the number list.
        AbsCallerIdDetail[] result = null;
        if (sInitialized)
            result = mNetServiceManager.queryCallerId(numberList, tryLocal);

        return result;
    }

    @Override
    public JSONObject queryGrade(String url, JSONObject params) {
        JSONObject result = null;
        if (sInitialized)
            result = mNetServiceManager.queryGrade(url, params);
        return result;
    }

    @Override
    public boolean reportFaultySMS(String content, String category, String extra,
            AbsSmsType verifiedCategory) {
        boolean theResult = false;
        if (sInitialized)
            theResult = mNetServiceManager.reportFaultySMS(content, category, extra, verifiedCategory);

        return theResult;
    }

    @Override
    public void shareMessage(String shareInfo) {
        if (TLog.DBG) {
            Log.e("CTJavascriptInterface", "shareMessage");
        }

        // Any exception from the remote call is caught and printed, so a dead or missing service
        // never reaches the caller.
        try {
            if (oemAIDL != null) {
                oemAIDL.shareMessage(shareInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackUserBehavior(String behaviorKey, int behaviorCount) {
        if (sInitialized) {
            // Behaviour counts are dropped while the service is uninitialized.
            Tracking.trackUserBehavior(behaviorKey, behaviorCount);
        }
    }

    @Override
    public boolean ugcSurveyResult(String url, String number, String surveyID, boolean result) {
        boolean state = false;
        if (sInitialized)
            state = mNetServiceManager.ugcSurveyResult(url, number, surveyID, result);

        return state;
    }

    @Override
    public boolean unMarkCaller(String number) {
        boolean result = false;
        if (sInitialized)
            result = mNetServiceManager.unMarkCaller(number);

        return result;
    }

    @Override
    public boolean uploadCalllog(
            String callType, String callerNumber, String callDate, String callDuration,
            String calleeNumber, long beginDate, long endDate, long ringDuration,
            boolean isSpecial, boolean mark) {
        boolean result = false;
        if (sInitialized)
            result = mNetServiceManager.uploadCalllog(callType, callerNumber, callDate, callDuration,
                    calleeNumber, beginDate, endDate, ringDuration, isSpecial, mark);

        return result;
    }

    @Override
    public boolean uploadCalllog(List callLogList) {
        boolean result = false;
        if (sInitialized)
            result = mNetServiceManager.uploadCalllog(callLogList);

        return result;
    }

    @Override
    public boolean uploadContact(List contactList) {
        boolean result = false;
        if (sInitialized)
            result = mNetServiceManager.uploadContact(contactList);

        return result;
    }

    @Override
    public void weixinPay(String appId, String signature) {
        try {
            // Like shareMessage, nothing is sent while oemAIDL is null.
            IOemShare aidl = oemAIDL;
            if (aidl != null) {
                aidl.weixinPay(appId, signature);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Location callback that refreshes every web view in mWebViews when a fix arrives; locate
     * installs it when it is given no callback.
     */
    public static class Callback implements ILocationCallback {
        final PhoneService phoneService;

        public Callback(PhoneService service) {
            phoneService = service;
        }

        @Override
        public void locationUpdate(String url, String params, double lat,
                double lon) {
            if (TLog.DBG)
                TLog.i("LocateManager", "reload!!!!!!!!");

            Set<CTWebView> keys = phoneService.mWebViews.keySet();
            for (Iterator<CTWebView> it = keys.iterator(); it.hasNext();) {
                CTWebView webview = it.next();
                // The ENABLE_WEBPAGE_LOCATION_CALLBACK_RELOAD flag picks a full reload; otherwise
                // the page's own refresh() JavaScript function is run.
                if(PhoneService.getServiceAssist().getKeyBoolean("ENABLE_WEBPAGE_LOCATION_CALLBACK_RELOAD")){
                    webview.reload();
                } else {
                    webview.loadUrl("javascript:refresh()");
                }
            }
        }
    }

    /**
     * Gives UsageRecorder the context, test-server settings, auth token and debug flags, and
     * reacts to a rejected token.
     */
    static class UsageAssist extends AbsUsageAssist {
        final PhoneService phoneService;

        UsageAssist(PhoneService service) {
            phoneService = service;
        }

        @Override
        protected Context getContext() {
            return PhoneService.getContext();
        }

        @Override
        protected String getTestServer() {
            // The TEST_SERVER and TEST_SERVER_PORT preferences override these fallback values.
            return PrefUtil.getKeyString("TEST_SERVER", "203.0.113.10");
        }

        @Override
        protected int getTestServerPort() {
            return PrefUtil.getKeyInt("TEST_SERVER_PORT", 40627);
        }

        /**
         * Pulls the auth_token value out of the stored cookie string, returning "" when the cookie
         * is null or has no auth_token entry.
         */
        @Override
        protected String getToken() {
            String cookie = PrefUtil.getKeyString("phone_service_cookie", "");
            String token = "";

            final String AUTHTOKEN = "auth_token=";
            final String SEMICOLON = ";";

            if (cookie == null) {
                return token;
            } else {
                int indexToken = cookie.indexOf(AUTHTOKEN);
                if (indexToken < 0) {
                    return token;
                } else {
                    // Example: for "sid=1; auth_token=abc; x=2" the match index plus the 11
                    // characters of "auth_token=" points at "abc", which ends at the next ';'; for
                    // "auth_token=abc" with no ';' the value runs to the end of the string.
                    indexToken += AUTHTOKEN.length();
                    // the token ends at the first semicolon after it
                    int indexSemicolon = cookie.indexOf(SEMICOLON, indexToken);
                    if (indexSemicolon < 0) {
                        indexSemicolon = cookie.length();
                    }
                    token = cookie.substring(indexToken, indexSemicolon);
                }
            }
            return token;
        }

        @Override
        protected boolean isDebugMode() {
            return PhoneService.getServiceAssist().enableDebugLogAll();
        }

        @Override
        protected boolean isDebugServer() {
            return PhoneService.getServiceAssist().enableDebugServer();
        }

        @Override
        protected void onStrategyUpdate(boolean rmReport) {
        }

        @Override
        protected void onTokenInvalid() {
            // A rejected token makes the service re-activate with reason "new" and reset true, but
            // only while it is initialized.
            if (PhoneService.sInitialized) {
                phoneService.activate("new", true);
            }
        }


    }

    /**
     * Gives UtilsHelper the version, build, channel and debug values from the service assist, plus
     * the cookie stored under the same key that getToken parses.
     */
    static class UtilsAssist extends AbsUtilsAssist {
        final PhoneService phoneService;

        UtilsAssist(PhoneService service) {
            phoneService = service;
        }

        @Override
        public String getAppVersion() {
            return PhoneService.getServiceAssist().getAppVersion();
        }

        @Override
        public String getBuildNumber() {
            return PhoneService.getServiceAssist().getBuildTimestamp();
        }

        @Override
        public String getChannelCode() {
            return PhoneService.getServiceAssist().getChannelCode();
        }

        @Override
        public String getCookie() {
            return PrefUtil.getKeyString("phone_service_cookie", "");
        }

        @Override
        public boolean isDebugMode() {
            return PhoneService.getServiceAssist().enableDebugLogAll();
        }

    }

}
