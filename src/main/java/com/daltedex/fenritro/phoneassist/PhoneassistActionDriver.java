package com.daltedex.fenritro.phoneassist;

import android.content.Context;
import android.content.Intent;

import com.daltedex.fenritro.websearch.CTWebSearchPageActivity;
import com.daltedex.phoneassist.sdk.IActionDriver;
import com.daltedex.utils.IntentUtil;

/**
 * Carries out what a clicked assistant toast asks: its page opens in the SDK's web page.
 */
public class PhoneassistActionDriver implements IActionDriver {

    private Context mContext;

    public PhoneassistActionDriver(Context context, String dataPath) {
        mContext = context;
    }

    @Override
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(mContext, CTWebSearchPageActivity.class);
        intent.putExtra(CTWebSearchPageActivity.EXTRA_URL, url);
        intent.putExtra(CTWebSearchPageActivity.EXTRA_TITLE, title);
        // NEW_TASK is required because mContext need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtil.startIntent(mContext, intent);
    }
}
