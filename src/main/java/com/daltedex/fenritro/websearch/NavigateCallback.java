package com.daltedex.fenritro.websearch;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.fenritro.communication.INavigateCallback;
import com.daltedex.utils.IntentUtil;

/** Opens the pages the core asks for in the SDK's web page activity. */
public class NavigateCallback implements INavigateCallback {
    @Override
    public void loadUrl(Activity activity, String url, String title, boolean showActionBar) {
        // A null or empty title leaves the title to the loaded page.
        Intent intent = new Intent(activity, CTWebSearchPageActivity.class);
        intent.putExtra(CTWebSearchPageActivity.EXTRA_URL, url);
        intent.putExtra(CTWebSearchPageActivity.EXTRA_TITLE, title);
        IntentUtil.startIntent(activity, intent);
    }
}
