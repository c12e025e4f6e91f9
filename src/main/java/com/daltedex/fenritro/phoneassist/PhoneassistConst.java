/*
 * Shared string and int constants for the assistant. They cover broadcast actions, intent extra
 * keys, download parameter keys and two action type codes, where 1 means opened and 2 means
 * loaded. PhoneassistClient puts the click and delete actions on its notification intents, with
 * the toast id under EXTRA_STRING_TOAST_ID.
 */
package com.daltedex.fenritro.phoneassist;

public class PhoneassistConst
{
	public static final int ACTION_TYPE_WEBPAGE_LOADED = 2;
	public static final int ACTION_TYPE_WEBPAGE_OPENED = 1;
	/**
	 * The click and delete actions are the actions of the notification PendingIntents, so any
	 * receiver must match these exact strings to get the toast id back.
	 */
	public static final String ACTION_CLICK_NOTIFICATION = "com.daltedex.sdk.phoneassist.ACTION_CLICK_NOTIFICATION";
	public static final String ACTION_CLOSE_NOTIFICATION = "com.daltedex.sdk.phoneassist.ACTION_CLOSE_NOTIFICATION";
	public static final String ACTION_DELETE_NOTIFICATION = "com.daltedex.sdk.phoneassist.ACTION_DELETE_NOTIFICATION";
	/**
	 * Download parameter keys are short plain names. The intent extras below carry a full
	 * package-style prefix instead.
	 */
	public static final String DOWNLOAD_PARAM_APPNAME = "appName";
	public static final String DOWNLOAD_PARAM_AUTO_INSTALL = "autoInstall";
	public static final String DOWNLOAD_PARAM_AUTO_START = "autoStart";
	public static final String DOWNLOAD_PARAM_NEED_CONFIRM = "needConfirm";
	public static final String DOWNLOAD_PARAM_NON_WIFI_REMINDER = "nonWifiReminder";
	public static final String DOWNLOAD_PARAM_PKGNAME = "pkgName";
	public static final String DOWNLOAD_PARAM_REQUEST_TOKEN = "requestToken";
	public static final String DOWNLOAD_PARAM_URL = "url";
	public static final String EXTRA_BOOL_REQUEST_TOKEN = "com.daltedex.sdk.phoneassist.EXTRA_REQUEST_TOKEN";
	public static final String EXTRA_INT_ACTION_TYPE = "com.daltedex.sdk.phoneassist..EXTRA_ACTION_TYPE";
	public static final String EXTRA_INT_CLEAN_ACKNOWLEDGE = "com.daltedex.sdk.phoneassist.EXTRA_CLEAN_ACKNOWLEDGE";
	public static final String EXTRA_INT_NOTIFICATION_ID = "com.daltedex.sdk.phoneassist.NOTIFICATION__ID";
	public static final String EXTRA_PARCELABLE_ACTION_INTENT = "com.daltedex.sdk.phoneassist.EXTRA_ACTION_INTENT";
	public static final String EXTRA_STRING_ACTION_CONFIRM_TEXT = "com.daltedex.sdk.phoneassist.EXTRA_ACTION_CONFIRM_TEXT";
	public static final String EXTRA_STRING_PKGNAME = "com.daltedex.sdk.phoneassist.EXTRA_PKGNAME";
	public static final String EXTRA_STRING_TITLE = "com.daltedex.sdk.phoneassist.EXTRA_TITLE";
	public static final String EXTRA_STRING_TOAST_ID = "com.daltedex.sdk.phoneassist.EXTRA_TOAST_ID";
	public static final String EXTRA_STRING_URL = "com.daltedex.sdk.phoneassist.EXTRA_URL";
}
