/*
 * Opens a stream to a url, trying up to three times; gives null for an empty url or when every
 * attempt fails.
 */
package com.draberen.update;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class UpdateFetcher {

	public InputStream openWithRetry(String url) {
		InputStream is = null;
		if (!TextUtils.isEmpty(url)) {
			int count = 0;
			while (is == null && count < 3) {
				count++;
				is = openUrl(url);
			}
		}
		return is;
	}

	public InputStream openUrl(String url) {
		try {
			URL u = new URL(url);
			return u.openStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
