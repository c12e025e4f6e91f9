/*
 * Holds a single shared instance over the private version_update preferences file: check time,
 * show_dialog, need_update and the pending download id. The first getInstance call opens the file
 * with that caller's context and registers a PrefsChangeListener. That listener relays need_update
 * changes to the package-visible listener field. Every setter commits synchronously.
 */
package com.draberen.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {

	private static UpdatePrefs instance;
	private SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners weakly; a listener held
	 * only in a local could be collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener changeListener;
	UpdateStateListener listener;

	private UpdatePrefs() {
	}

	public static UpdatePrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UpdatePrefs();
			instance.initPrefs(context);
		}
		return instance;
	}

	private SharedPreferences getPrefs() {
		return prefs;
	}

	private void initPrefs(Context context) {
		prefs = context.getSharedPreferences("version_update", Context.MODE_PRIVATE);
		changeListener = new PrefsChangeListener(this);
		prefs.registerOnSharedPreferenceChangeListener(changeListener);
	}

	public void setUpdateTime(long time) {
		getPrefs().edit().putLong("update_time", time).commit();
	}

	public boolean isShowDialog() {
		// True by default, so automatic checks run until a dialog is cancelled.
		boolean showDialog = getPrefs().getBoolean("show_dialog", true);
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		getPrefs().edit().putBoolean("show_dialog", showDialog).commit();
	}

	public void setNeedUpdate(boolean needUpdate) {
		getPrefs().edit().putBoolean("need_update", needUpdate).commit();
	}

	public void setDownloadId(long id) {
		getPrefs().edit().putLong("download_id", id).commit();
	}

	public long getDownloadId() {
		// -1 means no download has been recorded yet.
		long id = getPrefs().getLong("download_id", -1);
		return id;
	}
}
