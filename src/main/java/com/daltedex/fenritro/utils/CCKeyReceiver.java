/*
 * Receives broadcasts that carry VoIP credentials and stores them in preferences. The cookie
 * action writes one string under two preference keys, and the login action writes the login secret
 * under its own key.
 */
package com.daltedex.fenritro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.utils.debug.TLog;

public class CCKeyReceiver extends BroadcastReceiver
{
	private static final String ACTION_VOIP_COOKIE = "com.daltedex.fenritro_oem_module.action.cc_co";
	private static final String EXTRA_VOIP_COOKIE = "com.daltedex.fenritro_oem_module.extra.voip_cookie";

	private static final String ACTION_VOIP_LOGIN_SECRET = "com.daltedex.fenritro_oem_module.action.cc_se";
	private static final String EXTRA_VOIP_LOGIN_SECRET = "com.daltedex.fenritro_oem_module.extra.voip_login_secret";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Broadcasts that arrive before PrefUtil is initialized are dropped rather than queued.
		if (!PrefUtil.isInitialized())
			return;

		if (intent == null)
			return;

		if (ACTION_VOIP_COOKIE.equals(intent.getAction()))
		{

			if (TLog.DBG)
			{
				TLog.i(CCKeyReceiver.class, "received action: " + intent.getAction());
			}

			final String cookieString = intent.getStringExtra(EXTRA_VOIP_COOKIE);
			// A missing extra leaves the stored values unchanged, so an empty broadcast never
			// clears them.
			if (cookieString != null)
			{
				PrefUtil.setKey("phone_service_cookie", cookieString);
				// Both services share the same cookie value.
				PrefUtil.setKey("life_service_cookie", cookieString);
				TLog.i(CCKeyReceiver.class, "received cookie");
			}

		}
		else if (ACTION_VOIP_LOGIN_SECRET.equals(intent.getAction()))
		{
			if (TLog.DBG)
			{
				TLog.i(CCKeyReceiver.class, "received action: " + intent.getAction());
			}

			final String cookieString = intent.getStringExtra(EXTRA_VOIP_LOGIN_SECRET);
			if (cookieString != null)
			{
				PrefUtil.setKey("daltedex_secret_login", cookieString);
				TLog.i(CCKeyReceiver.class, "received loginSecret");
			}
		}
	}
}
