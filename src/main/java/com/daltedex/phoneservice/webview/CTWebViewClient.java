/*
 * Handles navigation and the load lifecycle for a WebViewManager. onPageStarted and onPageFinished
 * record the current URL, feed the manager's PageLoadingStat and notify its listener.
 * onPageFinished also reads the "when", "external" and "slottype" extras from the host activity's
 * intent and clears the manager's back-navigation flag. shouldOverrideUrlLoading follows one of
 * two paths chosen at construction. In tab mode each non-empty URL is rewritten with query
 * parameters and opened in a separate page activity or a network permission dialog; otherwise tel:
 * links are dialed and other URLs go to the manager's overrideUrlLoading.
 */
package com.daltedex.phoneservice.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.phoneservice.PhoneService;
import com.daltedex.phoneservice.utils.PrefUtil;

import java.util.HashMap;
import java.util.Map;

class CTWebViewClient extends WebViewClient {

	final WebViewManager manager;
    /**
     * When true, non-empty links are never loaded in this WebView but are opened elsewhere; see
     * shouldOverrideUrlLoading.
     */
    private boolean mIsTab = false;

    public CTWebViewClient(WebViewManager manager, boolean isTab) {
        this.manager = manager;
        mIsTab = isTab;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // On KitKat and later the title is read here as well as in
        // CTWebChromeClient.onReceivedTitle, so the listener can receive the same title twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String jsTitle = view.getTitle();
            manager.mWebViewListener.onReceivedTitle(jsTitle);
        }
        manager.mCurrentUrl = url;
        // Defaults that are used when the activity has no intent: when 0, external false, slottype
        // "".
        int when = 0;
        boolean external = false;
        String slottype = "";

        if (manager.mActivity.getIntent() != null) {
            when = manager.mActivity.getIntent().getIntExtra("when", 0);
        }

        if (manager.mActivity.getIntent() != null) {
            external = manager.mActivity.getIntent().getBooleanExtra("external", false);
        }

        if (manager.mActivity.getIntent() != null) {
            slottype = manager.mActivity.getIntent().getStringExtra("slottype");
        }

        // getStringExtra returns null when the extra is absent, so it is normalised to "" before
        // it reaches the stat.
        if (slottype == null) {
            slottype = "";
        }

        // mIsBacking is read before it is reset, so only the first page finish after
        // WebViewManager.back calls goBack is reported as a back navigation.
        manager.mPageLoadingStat.onPageFinished(url, slottype, manager.mIsBacking, false, external, when);
        manager.mWebViewListener.onPageFinished(url);
        manager.mIsBacking = false;
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Also set at start, so WebViewManager.loadUrl sees the page that is loading even before
        // it finishes.
        manager.mCurrentUrl = url;
        manager.mPageLoadingStat.onPageStarted(url);
        manager.mWebViewListener.onPageStarted(url);
        super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        manager.mPageLoadingStat.onReceiveError(errorCode, failingUrl);
        manager.mWebViewListener.onReceivedError(errorCode, description, failingUrl);

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overridden = false;
        if (mIsTab) {
            if (!TextUtils.isEmpty(url)) {
                // Throws when a feature flag is enabled but its matching lifecycle flag has not
                // been set yet, so navigating before the tab is resumed or selected fails with an
                // exception instead of loading.
                if (!PhoneService.getServiceAssist().getKeyBoolean("HasOnResumed") && PhoneService.getServiceAssist().getKeyBoolean("ENABLE_ON_RESUME")) {
                    throw new IllegalArgumentException("HasOnResumed is false!!!");
                }

                if (!PhoneService.getServiceAssist().getKeyBoolean("HasOnSelectTab") && PhoneService.getServiceAssist().getKeyBoolean("ENABLE_ON_SELECT_TAB")) {
                    throw new IllegalArgumentException("HasOnSelectTab is false!!!");
                }

                String urlnew;
                // URLs on the service page path get channel_code, with spaces encoded, joined by ?
                // or & depending on whether a query exists. Example: ".../page/a.html" with
                // channel "x y" becomes ".../page/a.html?channel_code=x%20y".
                if (url.contains("cootekservice.com/page/")) {
                    if (url.toString().contains("?")) {
                        urlnew = url + "&channel_code=" + PhoneService.getServiceAssist().getChannelCode().replace(" ", "%20");
                    } else {
                        urlnew = url + "?channel_code=" + PhoneService.getServiceAssist().getChannelCode().replace(" ", "%20");
                    }
                    // These flags can be joined with & unconditionally because channel_code has
                    // just added a query string.
                    if (urlnew.contains("/detail.html") && PhoneService.getServiceAssist().getKeyBoolean("ENABLE_SHARESDK")) {
                        urlnew = urlnew + "&express_share=true";
                    }
                    if (urlnew.contains("/express.html") && !PhoneService.getServiceAssist().getKeyBoolean("ENABLE_SHARESDK")) {
                        urlnew = urlnew + "&share=none";
                    }

                } else {
                    urlnew = url;
                }

                // brand=none applies to any URL, not only the service page path, so the separator
                // is chosen again.
                if (((urlnew.contains("/express.html")) || (urlnew.contains("/recharge.html"))) && !PhoneService.getServiceAssist().getKeyBoolean("ENABLE_WEBPAGE_BRAND")) {
                    if (urlnew.toString().contains("?")) {
                        urlnew = urlnew + "&brand=none";
                    } else {
                        urlnew = urlnew + "?brand=none";
                    }
                }

                // Same permission test as WebViewManager.overrideUrlLoading: with network access
                // not granted and querying enabled, any URL except the three local entry pages
                // opens the permission dialog instead.
                if (!PhoneService.getServiceAssist().isNetworkSetAccessible()
                        && PhoneService.getServiceAssist().enablePermissionQuery()
                        && urlnew != null
                        && !urlnew.startsWith("content://local.file.provider_online/index.html")
                        && !urlnew.startsWith("content://local.file.provider_online/navigate.html")
                        && !urlnew.startsWith("content://local.file.provider_online/indexCity.html")) {
                    manager.startNetQuery(urlnew);
                } else {
                    // Otherwise the rewritten URL opens in the separate page activity with
                    // external false, started for a result.
                    Intent intent = new Intent();
                    intent.setClassName(manager.mActivity, "com.daltedex.fenritro.websearch.CTWebSearchPageActivity");
                    intent.putExtra("url", urlnew);
                    intent.putExtra("external", false);
                    manager.mActivity.startActivityForResult(intent, 0xFFFF);
                }
                // Tab mode consumes every non-empty URL, so the tab's own WebView stays on its
                // page.
                overridden = true;
            } else {
                overridden = false;
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                overridden = false;
            } else if (url.startsWith(WebViewManager.URL_SCHEME_TEL)) {
                // Strips the scheme, so "tel:12345" gives "12345" for the JavaScript interface to
                // dial.
                final String phoneNumber = url.substring(WebViewManager.URL_SCHEME_TEL.length());
                manager.mJavascriptInterface.callPhone(phoneNumber);
                // Usage is recorded and sent at once only when the ENABLE_DATA_SEND preference is
                // true; it defaults to true.
                if (PrefUtil.getKeyBoolean("ENABLE_DATA_SEND", true)) {
                    Map<String, String> values = new HashMap<String, String>();
                    values.put("from", "online_outPage");
                    PhoneService.getServiceAssist().getUseageCallback().record("TYPE_API_USAGE", "ACTION_CALL_OUT", values);
                    PhoneService.getServiceAssist().getUseageCallback().send();
                }
                overridden = true;
            } else if (!TextUtils.isEmpty(url) && manager.overrideUrlLoading(url)) {
                overridden = true;
            }
        }
        return overridden;
    }

}
