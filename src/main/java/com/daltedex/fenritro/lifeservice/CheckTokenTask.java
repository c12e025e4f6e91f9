/*
 * Runs a callback once a key token is stored, polling on the given Handler until then. execute
 * calls the callback at once if the token is already present. Otherwise it posts a runnable that,
 * while the network is available, asks the dex loader to activate and re-checks about once a
 * second. It gives up with MSG_CHECKTOKEN_FAIL after the retry limit, or at once with
 * MSG_CHECKTOKEN_NONET when offline. The Handler receives those messages, and finish drops a
 * pending poll.
 */
package com.daltedex.fenritro.lifeservice;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.daltedex.fenritro.utils.PrefUtil;
import com.daltedex.fenritro_oem_module.sdk.CorePackageManager;
import com.daltedex.utils.NetUtil;

public class CheckTokenTask {
    private Context mContext;
    Handler mHandler;
    /**
     * Counts activation attempts; it rises only in the network-available branch.
     */
    int mCheckTokenTimes = 0;
    boolean mCheckingToken = true;
    int MAX_CHECK_TOKEN_TIMES = 5;
    Runnable mCheckTokenRunnable;
    LifeServiceManager.ICheckTokenCallBack mCallback;
    public static final int MSG_CHECKTOKEN_NONET = 1000;
    public static final int MSG_CHECKTOKEN_FAIL = 1001;

    public CheckTokenTask(Context context, Handler handler, LifeServiceManager.ICheckTokenCallBack callBack) {
        mContext = context;
        mHandler = handler;
        mCallback = callBack;
    }

    public void execute() {
        if (!TextUtils.isEmpty(PrefUtil.getKeyToken())) {
            mCallback.run();
        } else {
            mCheckTokenRunnable = new Runnable() {

                @Override
                public void run() {
                    if (!mCheckingToken) {
                        mHandler.removeCallbacks(this);
                        mCheckTokenRunnable = null;
                    }
                    //check result
                    if (mCheckTokenTimes > MAX_CHECK_TOKEN_TIMES) {
                        // The test is strictly greater than the limit. With MAX_CHECK_TOKEN_TIMES
                        // 5, runs with counts 0 through 5 each activate and retry, which makes six
                        // attempts. The run with count 6 then sends the failure message, about six
                        // seconds after the first post.
                        mHandler.sendEmptyMessage(MSG_CHECKTOKEN_FAIL);
                        mCheckingToken = false;
                    }
                    //token not empty, check success
                    else if (!TextUtils.isEmpty(PrefUtil.getKeyToken())) {
                        mCallback.run();
                        mCheckingToken = false;
                    }
                    //token empty and network enble
                    else if (NetUtil.isNetworkAvailable()) {
                        CorePackageManager.getDexLoader().activate(false);
                        // Only this branch reschedules the runnable, so every other branch ends
                        // the polling.
                        mHandler.postDelayed(this, 1000);
                        mCheckTokenTimes++;
                    }
                    //network unable and token empty, check fail
                    else {
                        mHandler.sendEmptyMessage(MSG_CHECKTOKEN_NONET);
                        mCheckingToken = false;
                    }
                }
            };
            mHandler.post(mCheckTokenRunnable);
        }
    }

    /**
     * Removes the poll if it is still queued; a callback or message already delivered is not
     * undone.
     */
    public void finish() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mCheckTokenRunnable);
        }
    }
}
