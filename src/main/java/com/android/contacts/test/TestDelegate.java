package com.android.contacts.test;

import android.content.ContentResolver;
import android.content.SharedPreferences;

/**
 * Lets a test replace the application's resolver, preferences or services; null keeps the real one.
 */
public interface TestDelegate {
    ContentResolver getContentResolver();

    SharedPreferences getSharedPreferences();

    /**
     * name is a Context service name such as the ones passed to getSystemService.
     */
    Object getSystemService(String name);
}
