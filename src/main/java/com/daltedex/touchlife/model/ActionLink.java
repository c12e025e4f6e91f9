/*
 * Holds the target of a tap action (web URL, local URL, activity name, parameters, and display and
 * login flags) and builds one from a JSON object. fromJson reads every field with org.json's opt
 * methods, so absent keys give empty strings and false instead of exceptions. needWrap alone
 * defaults to true. needToken is set after construction because the constructor has no parameter
 * for it.
 */
package com.daltedex.touchlife.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionLink {
    public String url;
    public String localUrl;
    public String activity;
    public String params;
    public ArrayList<String> nativeParams;
    public boolean needWrap;
    public boolean external;
    public String titleBar;
    public boolean navigateBar;
    public String quitAlert;
    public boolean needLogin;
    public boolean needSign;
    public boolean needToken;

    public ActionLink(String url, String localUrl, String activity, String params,
            ArrayList nativeParams, boolean needWrap, boolean external, String titleBar,
            boolean navigateBar, String quitAlert, boolean needLogin, boolean needSign) {
        super();
        this.url = url;
        this.localUrl = localUrl;
        this.activity = activity;
        this.params = params;
        this.nativeParams = nativeParams;
        this.needWrap = needWrap;
        this.external = external;
        this.titleBar = titleBar;
        this.navigateBar = navigateBar;
        this.quitAlert = quitAlert;
        this.needLogin = needLogin;
        this.needSign = needSign;
    }

    public static ActionLink fromJson(JSONObject json) {
        // A null object yields null rather than an empty link, so BannerItem.fromJson can store a
        // null link.
        if (json == null) return null;

        String url;
        String localUrl;
        String activity;
        String params;
        ArrayList nativeParamList;
        boolean needWrap;
        boolean external;
        String titleBar;
        boolean navigateBar;
        String quitAlert;
        boolean needLogin;
        boolean needSign;

        url = json.optString("url");
        localUrl = json.optString("localUrl");
        activity = json.optString("activity");
        params = json.optString("params");

        JSONArray jsonNativeParamList = json.optJSONArray("nativeParams");
        nativeParamList = new ArrayList();

        // nativeParams stays an empty list, never null, when the key is absent or not an array.
        // Empty or missing entries are skipped, so ["a", "", "b"] gives ["a", "b"].
        if (jsonNativeParamList instanceof JSONArray) {
            for (int i = 0; i < jsonNativeParamList.length(); ++i) {
                String nativeParam = jsonNativeParamList.optString(i);
                if (!TextUtils.isEmpty(nativeParam)) {
                    nativeParamList.add(nativeParam);
                }
            }
        }

        // An absent needWrap counts as true; every other flag here falls back to false.
        needWrap = json.optBoolean("needWrap", true);

        external = json.optBoolean("external");
        titleBar = json.optString("titleBar");
        navigateBar = json.optBoolean("navigateBar");
        quitAlert = json.optString("quitAlert");
        needLogin = json.optBoolean("needLogin");
        needSign = json.optBoolean("needSign");

        ActionLink link = new ActionLink(url, localUrl, activity, params, nativeParamList, needWrap, external,
                titleBar, navigateBar, quitAlert, needLogin, needSign);
        link.needToken = json.optBoolean("needToken");
        return link;
    }
}
