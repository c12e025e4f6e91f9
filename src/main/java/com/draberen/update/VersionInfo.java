/*
 * Holds the version data parsed from the update JSON: name, code, download url, and whether an
 * update is needed. DimenRes.isNewerVersion decides that last flag from the code. Missing keys
 * fall back to defaults: empty strings for version_name and url, 0 for version_code.
 */
package com.draberen.update;

import android.content.Context;

import org.json.JSONObject;

public class VersionInfo {
	private boolean needUpdate;
	private String versionName;
	private int versionCode;
	private String updateUrl;

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public static VersionInfo fromJson(Context context, JSONObject obj) {
		VersionInfo info = null;
		// A null reference or JSONObject.NULL gives null.
		if (obj != null && obj != JSONObject.NULL) {
			info = new VersionInfo();
			info.versionName = obj.optString("version_name");
			info.versionCode = obj.optInt("version_code");
			info.updateUrl = obj.optString("url");
			// needUpdate is fixed at parse time; no member of this class changes it later.
			info.needUpdate = DimenRes.isNewerVersion(context, info.versionCode);
		}
		return info;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The label reads NoteVersion; this string is what the untrusted-url error log prints.
		builder.append("NoteVersion [needUpdate=");
		builder.append(needUpdate);
		builder.append(", name=");
		builder.append(versionName);		
		builder.append(", code=");
		builder.append(versionCode);
		builder.append(", updateUrl=");
		builder.append(updateUrl);
		builder.append("]");
		return builder.toString();
	}
}
