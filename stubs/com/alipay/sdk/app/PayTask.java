// Stand-in for the payment app's SDK entry: no payment app is installed here, so every order
// comes back unpaid (cancelled, status 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // The result is fixed and the arguments are ignored, unlike the real PayTask, which runs
        // the payment.
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
