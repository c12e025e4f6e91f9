package com.daltedex.phoneservice;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.daltedex.phoneservice.webview.WebViewManager;

/**
 * A WebView that carries its WebViewManager. getWebViewManager returns null until
 * setWebViewManager has been called.
 */
public class CTWebView extends WebView {
    private WebViewManager mWebViewManager;

    public CTWebView(Context context) {
        super(context);
    }

    public CTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewManager(WebViewManager manager) {
        mWebViewManager = manager;
    }

    public WebViewManager getWebViewManager() {
        return mWebViewManager;
    }
}
