/*
 * Opens a URL with a title, optionally showing the action bar.
 */
package com.daltedex.fenritro.communication;

import android.app.Activity;

public interface INavigateCallback
{
	void loadUrl(Activity activity, String url, String title, boolean showActionBar);
}
