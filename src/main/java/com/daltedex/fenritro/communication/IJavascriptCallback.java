/*
 * Host hooks for QR scanning, payment, login, caller-id DB updates from JSON, deciding whether to
 * fetch web page config, and supplying the country ISO, page version and config URL.
 */
package com.daltedex.fenritro.communication;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface IJavascriptCallback
{
	void scanQRCode(Activity activity);
	void pay(String url, String payInfo, Activity activity, WebView webview);
	void login(String luid, String loginToken, String description, Activity activity);
	void updateCallerIdDetailDB(String number, String json);
	boolean needFetchWebpageConfig(String url, Context context);
	String getCountryISO();
	int getWebpageVersion();
	String getWebpageConfigUrl(String url);
}
