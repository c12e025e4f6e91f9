/*
 * Bridges WebView chrome events to the owning WebViewManager. Load progress and page titles go
 * straight to the manager's listener. JavaScript alert and confirm calls are shown as native
 * dialogs that cannot be cancelled, and their buttons or the Back key settle the pending JsResult.
 * Console output reaches the default handling only when debug logging is on and is swallowed
 * otherwise.
 */
package com.daltedex.phoneservice.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.daltedex.utils.debug.TLog;

class CTWebChromeClient extends WebChromeClient {

	/**
	 * Owning manager; its mWebViewListener is dereferenced on every progress and title callback,
	 * so the listener is assigned in createCTWebView before this client is installed.
	 */
	final WebViewManager manager;

	CTWebChromeClient(WebViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if (TLog.DBG) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}
	}

    @Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Returning true marks the message as handled, so outside debug builds the console message
		// goes no further.
		return TLog.DBG ? super.onConsoleMessage(consoleMessage) : true;
	}

    @Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true below tells WebView the dialog is handled here, and the script stays
		// blocked until confirm or cancel is called on result. setCancelable(false) turns off the
		// default Back and outside-touch cancel, so OK and the key listener are the only exits.
		new AlertDialog.Builder(view.getContext())
				.setCancelable(false)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								if (result != null) {
									result.confirm();
								}
								dialog.dismiss();
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					// Returns true for every key, so all key events are consumed; only Back closes
					// the dialog, and it cancels rather than confirms the alert.
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (result != null) {
								result.cancel();
							}
                            dialog.dismiss();
						}
						return true;
					}
				}).show();
		return true;
	}

    @Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// Works like onJsAlert with an added Cancel button. OK calls confirm, so the script's
		// confirm() returns true, while Cancel and Back call cancel, so it returns false.
		new AlertDialog.Builder(view.getContext())
				.setCancelable(false)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								if (result != null) {
									result.confirm();
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (result != null) {
                            result.cancel();
                        }
                        dialog.dismiss();
                    }
                })
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (result != null) {
								result.cancel();
							}
                            dialog.dismiss();
						}
						return true;
					}
				}).show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The 0 to 100 progress value is passed through unchanged.
		manager.mWebViewListener.onProgressChanged(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		manager.mWebViewListener.onReceivedTitle(title);
	}

}
