package com.daltedex.phoneservice.webview;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/** Load times of the web pages, recorded with the usage records. */
public class PageLoadingStat {
    private String mUrl;
    private long mStartTime;

    public void onPageStarted(String url) {
        mUrl = url;
        mStartTime = System.currentTimeMillis();
    }

    public void onPageFinished(String url, String slotType, boolean isBacking, boolean isError, boolean external, long when) {
        // Only the page last started is recorded, and only once, because mUrl is cleared after
        // recording.
        if (url == null || !url.equals(mUrl)) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("url", url);
        data.put("slot_type", slotType);
        data.put("backing", isBacking);
        data.put("error", isError);
        data.put("external", external);
        // Milliseconds since onPageStarted.
        data.put("time", System.currentTimeMillis() - mStartTime);
        UsageRecorder.record("phone_service_usage", "page_loading", data);
        mUrl = null;
    }

    public void onReceiveError(int errorCode, String failingUrl) {
        // The error code goes into slot_type. Recording here also blocks a later finish for the
        // same page.
        onPageFinished(failingUrl, String.valueOf(errorCode), false, true, false, 0);
    }
}
