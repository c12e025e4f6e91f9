/*
 * Checks a remote JSON document for a newer app version and runs the update prompt. checkForUpdate
 * starts the task only for manual checks or while show_dialog is true, and only when the network
 * is up. doInBackground downloads and parses the JSON, rejects download urls on other hosts and
 * records need_update and the check time. onPostExecute shows the dialog or, for manual checks, a
 * toast. The dialog listeners and the download receiver read this object's context and manual
 * flag.
 */
package com.draberen.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class UpdateChecker extends AsyncTask<Void, Void, VersionInfo> {

	Context context;
	/**
	 * True for a user-started check: results are toasted, the dialog is a normal one, and
	 * cancelling leaves show_dialog alone.
	 */
	boolean manual;
	/**
	 * Stays null until the user accepts a download, so unregistering before then does nothing.
	 */
	private DownloadCompleteReceiver downloadReceiver;
	private String messageFormat;
	private String url;

	public UpdateChecker(Context context, String url, boolean manual) {
		this.context = context;
		this.manual = manual;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected VersionInfo doInBackground(Void... params) {
		// 如果已经完成一次有效的更新，那么就不要再继续下载了
		UpdatePrefs prefs = UpdatePrefs.getInstance(context);
		long id = prefs.getDownloadId();
		// Returning null here also makes a manual check show the failure toast.
		if (DimenRes.isDownloadFinished(context, id)) {
			return null;
		}

		UpdateFetcher fetcher = new UpdateFetcher();
		InputStream is = null;
		VersionInfo info = null;
		try {
			is = fetcher.openWithRetry(this.url);
			// Null after three failed attempts or for an empty url; that branch stores need_update
			// false without a check time.
			if (is != null) {
				StringBuffer sb = new StringBuffer();
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				char[] buf = new char[10240];
				int count = 0;
				while ((count = isr.read(buf)) > 0) {
					sb.append(buf, 0, count);
				}
				String readJson = sb.toString();
				info = VersionInfo.fromJson(context, new JSONObject(readJson));

				if (info != null && info.isNeedUpdate()) {
					// 检查下载链接是不是有效
					if (!isTrustedDownloadUrl(info)) {
						if (info != null) {
							Log.e("ApkUpdater",
									"Invalid version info:" + info.toString());
						}

						return null; // 无效链接
					}
				}

				prefs.setNeedUpdate(info.isNeedUpdate());
				prefs.setUpdateTime(System.currentTimeMillis());
			} else {
				UpdatePrefs.getInstance(context).setNeedUpdate(false);
			}
		} catch (Exception e) {
			Log.e("ApkUpdater", "update error", e);
			prefs.setNeedUpdate(false);
			prefs.setUpdateTime(System.currentTimeMillis());
			info = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return info;
	}

	@Override
	protected void onPostExecute(VersionInfo result) {
		super.onPostExecute(result);
		String toastString = null;
		if (result != null && context != null) {

			if (result.isNeedUpdate()) {
				showUpdateDialog(context, result);
			} else {
				if (manual) {
					toastString = context.getString(UpdateStrings.no_updated_version);
					Toast.makeText(context, toastString, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		// Null covers a failed fetch, an untrusted url and an already finished download; only
		// manual checks report it.
		if (result == null && context != null && manual) {
			toastString = context.getString(UpdateStrings.check_update_fail);
			Toast.makeText(context, toastString, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public boolean checkForUpdate() {
		boolean isPerformed = false;
		// show_dialog defaults to true and goes false when an automatic dialog is cancelled, which
		// stops later automatic checks.
		if (manual || UpdatePrefs.getInstance(context).isShowDialog()) {
			if (DimenRes.isNetworkAvailable(context)) {
				// An AsyncTask executes once, so each check needs a new UpdateChecker.
				this.execute();
				isPerformed = true;
			} else if (manual) {
				String toastString = context.getString(UpdateStrings.no_network);
				Toast.makeText(context, toastString, Toast.LENGTH_SHORT)
						.show();
			}
		}
		return isPerformed;
	}

	public void setMessageFormat(int resId) {
		if (context != null) {
			this.messageFormat = context.getString(resId);
		}
	}

	final void registerDownloadReceiver() {
		if (UpdateChecker.this.context != null) {
			downloadReceiver = new DownloadCompleteReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			context.registerReceiver(downloadReceiver, filter);
		}
	}

	final void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
		}
	}

	/**
	 * Compares the url's authority (host plus any port or user info) exactly with three fixed
	 * hosts, so an allowed host with an explicit :8080 port gives authority host:8080 and is
	 * rejected. Empty or malformed urls give false.
	 */
	private boolean isTrustedDownloadUrl(VersionInfo info) {
		boolean valid = false;
		if (info != null && info.isNeedUpdate()) {
			String url = info.getUpdateUrl();
			if (!TextUtils.isEmpty(url)) {
				try {
					URL u = new URL(url);
					String authority = u.getAuthority();
					if (!TextUtils.isEmpty(authority)
							&& (authority.equals("dl.vendor.example")
									|| authority.equals("dl2.vendor.example") || authority
										.equals("update.vendor.example"))) {
						valid = true;
					} else {
						android.util.Log.e("ApkUpdater", "Invalid download url:" + url);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		return valid;
	}

	private void showUpdateDialog(final Context context, final VersionInfo info) {
		AlertDialog.Builder builder = null;
		if (!manual) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		// messageFormat must be set through setMessageFormat first; its single placeholder gets
		// the version name.
		builder.setMessage(String.format(messageFormat, info.getVersionName()));
		builder.setTitle(UpdateStrings.check_update);
		builder.setPositiveButton(UpdateStrings.update_download,
				new UpdateConfirmListener(this, info));
		builder.setNegativeButton(UpdateStrings.update_cancel,
				new UpdateCancelListener(this));
		// Back-press dismisses without calling UpdateCancelListener, so show_dialog is unchanged.
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		// The system alert window type lets the automatic-check dialog appear without an activity,
		// given the overlay permission.
		if (!manual) {
			alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		alert.show();
	}
}
