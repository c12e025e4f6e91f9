package com.daltedex.phoneservice.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays an order string with the payment app off the main thread and reports its result status
 * ("9000" paid, "6001" cancelled, "4000" failed; "" when the app gave none).
 */
public class AlipayTask {

    public interface IAlipayListener {
        void onFinished(String retCode);
    }

    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d*)\\}");

    /**
     * PayTask.pay blocks until the payment app returns, so it runs on a new thread. As a result,
     * onFinished is called on that worker thread, not the UI thread.
     */
    public static void pay(final Activity activity, final String payInfo, final IAlipayListener listener) {
        new Thread(new Runnable() {
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                // A null result is treated as empty. Only the first resultStatus={...} match
                // counts, and "{}" yields "".
                Matcher m = RESULT_STATUS.matcher(result == null ? "" : result);
                String retCode = m.find() ? m.group(1) : "";
                if (listener != null) {
                    listener.onFinished(retCode);
                }
            }
        }).start();
    }
}
