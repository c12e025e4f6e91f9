package com.daltedex.fenritro.websearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.phoneservice.CTWebView;
import com.daltedex.phoneservice.ICTWebViewListener;

/**
 * Shows one web page of the SDK in a CTWebView with the JS bridge: the "url" extra, or else the
 * local page of the "type" extra. The title is the "title" extra, the "def_title" string, or the
 * page's own title.
 */
public class CTWebSearchPageActivity extends Activity implements ICTWebViewListener {

    private static final String TAG = "CTWebSearchPageActivity";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DEF_TITLE = "def_title";

    private CTWebView mWebView;
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the core loader or its web view, the activity finishes at once. onDestroy then
        // skips the release.
        ICoreLoader loader = CorePackageManager.getDexLoader();
        if (loader != null) {
            mWebView = loader.createCTWebView(this, null, 0, this, false);
        }
        if (mWebView == null) {
            Log.e(TAG, "no web view");
            finish();
            return;
        }
        setContentView(mWebView);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        int defTitle = intent.getIntExtra(EXTRA_DEF_TITLE, 0);
        // A non-empty title extra wins over def_title. Either one fixes the title, so page titles
        // no longer replace it.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            mFixedTitle = true;
        } else if (defTitle > 0) {
            setTitle(defTitle);
            mFixedTitle = true;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing or empty url falls back to the page of the type extra. A missing or unknown
        // type opens the home page.
        if (TextUtils.isEmpty(url)) {
            url = WebSearchUrlString.getPageUrl(intent.getIntExtra(EXTRA_TYPE, 0));
        }
        mWebView.loadUrl(url);
    }

    public CTWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null && mWebView.getWebViewManager() != null) {
            mWebView.getWebViewManager().onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view manager sees each key first; only keys it does not handle reach the
        // activity.
        if (mWebView != null && mWebView.getWebViewManager() != null
                && mWebView.getWebViewManager().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ICoreLoader loader = CorePackageManager.getDexLoader();
        if (mWebView != null && loader != null) {
            // The view was created by the loader, so it is handed back to the loader to destroy.
            loader.destroyCTWebView(mWebView);
        }
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onReceivedTitle(String title) {
        // Page titles apply only when no title came with the intent.
        if (!mFixedTitle && title != null) {
            setTitle(title);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Log.e(TAG, "error " + errorCode + " " + description + " " + failingUrl);
    }
}
