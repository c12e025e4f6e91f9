/*
 * Creates and configures a CTWebView for a host activity and serves as the hub that the WebView
 * client, chrome client and JavaScript interface share. createCTWebView must run first: it binds
 * the activity, finds or creates the view, installs the clients and the script bridge, applies
 * settings and stores screen data in LocalStorage, and getActivity throws until then. The clients
 * read and write package-visible fields such as mCurrentUrl, mIsBacking, mPageLoadingStat and
 * mWebViewListener during loads. URL routing sends links to a permission dialog, a separate page
 * activity, an external app, or back into this view.
 */
package com.daltedex.phoneservice.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.ICTWebViewListener;
import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.net.HttpChannel;
import com.daltedex.phoneservice.utils.PrefUtil;
import com.daltedex.utils.debug.TLog;
import com.daltedex.fenritro.communication.IWebViewManager;

public class WebViewManager implements IWebViewManager {
    /**
     * A URL containing this marker is opened through startCheckToken in the separate page activity
     * instead of loading here.
     */
    private static final String TOKEN_REPLACER = "@@@@";
    /**
     * These three local entry pages are exempt from the network permission redirect.
     */
    private static final String INDEX_HTML_URL = "content://local.file.provider_online/index.html";
    private static final String NAVIGATE_HTML_URL = "content://local.file.provider_online/navigate.html";
    private static final String CITY_HTML_URL = "content://local.file.provider_online/indexCity.html";
    private static final String CTWEBPAGE_ACTIVITY_CLASS = "com.daltedex.fenritro.websearch.CTWebSearchPageActivity";
    private static final String PERMISSION_QUERY_DIALOG_CLASS = "com.daltedex.fenritro.websearch.PermissionQueryDialog";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_RETRY_URL = "com.daltedex.fenritro.websearch.query_retryurl";
    private static final String EXTRA_EXTERNAL = "external";

    public static final String URL_SCHEME_TEL = "tel:";

    /**
     * Shared by both clients and by back() to track each page load.
     */
    PageLoadingStat mPageLoadingStat = new PageLoadingStat();

    CTJavascriptInterface mJavascriptInterface;
    Activity mActivity;
    /**
     * Last URL started or finished; stays null until the first onPageStarted.
     */
    String mCurrentUrl;

    private CTWebView mWebView;

    ICTWebViewListener mWebViewListener;

    /**
     * Set by back() just before goBack and cleared by CTWebViewClient.onPageFinished, so it marks
     * the load that back navigation causes.
     */
    boolean mIsBacking;

    /**
     * Depends on getActivity, so it must run after setActivity. Values are stored as strings; a
     * 1080x1920 display stores height "1920" and width "1080".
     */
    private void initNativeParams(){
        LocalStorage.getInst().put("native_param_skin_pack", getActivity().getPackageName());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        LocalStorage.getInst().put("native_param_metrics_height", Integer.toString(displayMetrics.heightPixels));
        LocalStorage.getInst().put("native_param_metrics_width", Integer.toString(displayMetrics.widthPixels));
    }

    /**
     * Returns true when the URL was handled here and false when WebView should load it unchanged.
     * Order matters: the permission redirect comes first, then the token marker, then scheme
     * handling.
     */
    final boolean overrideUrlLoading(String url) {
        if (!PhoneService.getServiceAssist().isNetworkSetAccessible()
                && PhoneService.getServiceAssist().enablePermissionQuery()
                && url != null
                && !url.startsWith(INDEX_HTML_URL)
                && !url.startsWith(NAVIGATE_HTML_URL)
                && !url.startsWith(CITY_HTML_URL)) {
            startNetQuery(url);
        } else if (url.contains(TOKEN_REPLACER)) {
            startCheckToken(url);
        } else {
            // On API levels other than 9 and 10, schemes other than http and content are handed to
            // another app through ACTION_VIEW.
            if (Build.VERSION.SDK_INT != 9 && Build.VERSION.SDK_INT != 10) {
                if (!url.startsWith("http") && !url.startsWith("content")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);//start app
                        intent.setData(Uri.parse(url));
                        if (PhoneService.getServiceAssist().getKeyBoolean("ENABLE_NEW_TASK")) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        if (TLog.DBG) {
                            TLog.e("WebViewManager", "ActivityNotFoundException -load url from ExternalLinkWebActivity");
                        }
                        if (url.equals("taobaocoupon://index")) {
                            mWebView.loadUrl("http://search.cootekservice.com/page/tdd_not_exist.html");
                            return true;
                        }
                    }
                }
            } else if (url.startsWith("http://www.dianping.com")) {
                String temp = url.replace("http://www.dianping.com", "http://m.dianping.com");
                mWebView.loadUrl(temp);
                return true;
            }
            // http, content and failed external URLs reach this check; those containing "daltedex"
            // are reloaded with cell info appended, which replaces the original load, and all
            // others return false.
            if (url.contains("daltedex")) {
                mWebView.loadUrl(HttpChannel.appendCellInfo(url));
            } else {
                return false;
            }
        }
        return true;
    }

    private void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void startCheckToken(String url) {
        Intent intent = new Intent();
        intent.setClassName(mActivity, CTWEBPAGE_ACTIVITY_CLASS);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_EXTERNAL, false);
        if (PhoneService.getServiceAssist().getKeyBoolean("ENABLE_NEW_TASK")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(intent);
    }

    /**
     * Opens the permission query dialog in this package and passes the URL as the retry extra.
     */
    final void startNetQuery(String url) {
        Intent intent = new Intent();
        intent.setClassName(mActivity.getPackageName(), PERMISSION_QUERY_DIALOG_CLASS);
        intent.putExtra(EXTRA_RETRY_URL, url);
        if (PhoneService.getServiceAssist().getKeyBoolean("ENABLE_NEW_TASK")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(intent);
    }

    @Override
    public void back() {
        // Closes the current page's stat with external true before leaving it. The view then goes
        // back when history holds an earlier entry and finishes the activity otherwise.
        mPageLoadingStat.onPageFinished(mCurrentUrl, "", false, false, true, 0);
        if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
            mIsBacking = true;
            mWebView.goBack();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void close() {
        mActivity.finish();
    }

    /**
     * Returns null with no side effects when activity is null. An id of 0 creates a new view; any
     * other id looks up an existing CTWebView in parentView, or in the activity layout when
     * parentView is null.
     */
    public CTWebView createCTWebView(Activity activity, View parentView, int id,
                                     ICTWebViewListener webViewListener, boolean isTab) {
        if (activity == null)
            return null;
        setActivity(activity);
        if (id == 0) {
            mWebView = new CTWebView(getActivity());
        } else {
            if (parentView != null) {
                mWebView = (CTWebView) parentView.findViewById(id);
            } else {
                mWebView = (CTWebView) getActivity().findViewById(id);
            }

        }
        // The same interface instance handles tel: links for CTWebViewClient.
        mJavascriptInterface = new CTJavascriptInterface(mWebView, this);

        // Assigned before the clients are installed because they dereference it on every callback.
        mWebViewListener = webViewListener;
        mWebView.setWebViewManager(this);
        mWebView.setWebViewClient(new CTWebViewClient(this, isTab));
        mWebView.setWebChromeClient(new CTWebChromeClient(this));

        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // syncSetting sets the layer type on mWebView, so mWebView must be assigned before this
        // call.
        syncSetting(mActivity, mWebView.getSettings());
        // Exposed to page scripts as the global name CTKJavaScriptHandler.
        mWebView.addJavascriptInterface(mJavascriptInterface, "CTKJavaScriptHandler");
        initNativeParams();

        return mWebView;
    }

    public Activity getActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("Call WebViewManager.createCTWebView first.");
        }
        return mActivity;
    }

    /**
     * Relies on mCurrentUrl having been set by a page start. When the current page ends with
     * index.html, the URL opens in the separate page activity so the index page stays; otherwise
     * it loads in this view.
     */
    public void loadUrl(String url) {
        if (mCurrentUrl.endsWith("index.html")) {
            Intent intent = new Intent();
            intent.setClassName(mActivity, CTWEBPAGE_ACTIVITY_CLASS);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_EXTERNAL, false);
            mActivity.startActivityForResult(intent, 0xFFFF);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (TLog.DBG) {
            TLog.e("WebViewManager", "onKeyDown " + keyCode);
        }
        // Walks back through WebView history only and returns false when there is none, so the
        // host activity handles Back. Unlike back(), it does not set mIsBacking.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
        if (TLog.DBG) {
            TLog.e("WebViewManager", "onResume " + PrefUtil.getKeyBoolean("back_with_refresh", false));
        }
        // One-shot flag: it is cleared before the reload, so each setting causes a single reload.
        if (PrefUtil.getKeyBoolean("back_with_refresh", false)) {
            PrefUtil.setKey("back_with_refresh", false);
            mWebView.reload();
        }
    }

    public void syncSetting(Context context, WebSettings mWebSettings) {
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Saved passwords are off for one OEM name and on for all others.
        if (PrefUtil.getKeyString("OEM_NAME", "").equals("tinno")) {
            mWebSettings.setSavePassword(false);
        } else {
            mWebSettings.setSavePassword(true);
        }
        mWebSettings.setSaveFormData(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setCacheMode(-1);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setDefaultFixedFontSize(13);
        mWebSettings.setNeedInitialFocus(false);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAppCacheEnabled(true);
        // Geolocation data and, below, the web database are kept in private app directories.
        mWebSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDatabasePath(context.getDir("websearchDB", Context.MODE_PRIVATE).getPath());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setAllowContentAccess(true);
            // The view uses software rendering unless ENABLE_HARDWARE_ACCELERATE is set.
            if (!PhoneService.getServiceAssist().getKeyBoolean("ENABLE_HARDWARE_ACCELERATE")) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Blocks pages loaded from file URLs from reading other files or other origins.
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }
    }
}
