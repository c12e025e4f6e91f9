/*
 * Runnable that fetches data over HTTP for the activity and reports the outcome to its handler as
 * a message code. The ATM type uses its own URL and parser; every other category type shares the
 * other path.
 */
package com.daltedex.touchlife.activity;

import android.os.Message;

import com.daltedex.fenritro.utils.HttpHelper;

class LoadDataTask implements Runnable {

    final CategoryBaseActivity activity;

    LoadDataTask(CategoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For ATM, the parsed result is stored and message 4 is sent without checking the
        // response.
        if (activity.mCategoryType.equals("ATM")) {
            String jsonStr = HttpHelper.send(activity.getAtmUrl());
            activity.mAtmInfo = activity.parseAtmInfo(jsonStr);
            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 4));
        } else {
            String str = HttpHelper.send(activity.getCategoryUrl(1));
            // A null response ends with message 7 before any parsing. A null or empty parsed list
            // ends with message 5, so message 1 is sent only when at least one category entry was
            // parsed.
            if (str == null) {
                activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 7));
                return;
            }

            activity.mCategoryList = activity.parseCategoryList(str);
            if (activity.mCategoryList == null || activity.mCategoryList.size() == 0) {
                activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 5));
                return;
            }

            activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 1));
        }
    }
}
