/*
 * Passes changes of the need_update preference to the state listener held by its UpdatePrefs
 * owner; other keys, or a null listener, are ignored.
 */
package com.draberen.update;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final UpdatePrefs owner;

	PrefsChangeListener(UpdatePrefs owner) {
		this.owner = owner;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if ("need_update".equals(key) && owner.listener != null) {
			// A removed key reads as false.
			boolean needUpdate = sharedPreferences.getBoolean(key, false);
			owner.listener.onNeedUpdateChanged(needUpdate);
		}
	}
}
