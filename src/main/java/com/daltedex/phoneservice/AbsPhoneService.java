package com.daltedex.phoneservice;

import android.app.Activity;
import android.view.View;

import com.daltedex.fenritro.communication.ILocationCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The phone service an implementation must provide. initialize receives the assist object and
 * deinitialize releases the service. A web view made by createCTWebView is handed back to
 * destroyCTWebView.
 */
public abstract class AbsPhoneService {
    public abstract void initialize(AbsPhoneServiceAssist assist);

    public abstract void deinitialize();

    public abstract void activate(String reason, boolean reset);

    public abstract CTWebView createCTWebView(Activity activity, View containerView, int type, ICTWebViewListener listener, boolean multiSkin);

    public abstract void destroyCTWebView(CTWebView webview);

    public abstract AbsSmsType filterSMS(String address, String body, String appendixJson);

    public abstract boolean isWXAppInstalled();

    public abstract boolean isWXPaySupported();

    public abstract void locate(ILocationCallback callback);

    public abstract boolean markCallerClassify(String number, String classify);

    public abstract boolean markCallerName(String number, String name);

    /**
     * Takes a batch of numbers and returns an array of details; the tryLocal flag is passed
     * through as given.
     */
    public abstract AbsCallerIdDetail[] queryCallerId(String[] numberList, boolean tryLocal);

    public abstract JSONObject queryGrade(String url, JSONObject params);

    public abstract boolean reportFaultySMS(String content, String category, String extra, AbsSmsType verifiedCategory);

    public abstract void shareMessage(String shareInfo);

    public abstract void trackUserBehavior(String behaviorKey, int behaviorCount);

    public abstract boolean ugcSurveyResult(String url, String number, String surveyID, boolean result);

    public abstract boolean unMarkCaller(String number);

    public abstract boolean uploadCalllog(String callType, String callerNumber, String callDate, String callDuration,
            String calleeNumber, long beginDate, long endDate, long ringDuration, boolean isSpecial, boolean mark);

    /**
     * Overload of the single-call form above that takes a raw list of call logs.
     */
    public abstract boolean uploadCalllog(List callLogList);

    public abstract boolean uploadContact(List contactList);

    public abstract void weixinPay(String appId, String signature);
}
