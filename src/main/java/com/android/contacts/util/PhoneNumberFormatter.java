/*
 * Reads the device's default country ISO and passes it, the TextView and the nanpOnly flag to a
 * TextWatcherLoadAsyncTask run on the shared AsyncTask thread pool. If that pool rejects the task,
 * a new task is run on the application's executor instead.
 */
package com.android.contacts.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactsApplication;

import java.util.concurrent.RejectedExecutionException;

/**
 * Attaches a phone number formatter to a TextView.
 */

public final class PhoneNumberFormatter {

    public static final void attachFormatter(Context context, TextView phoneNumber,
        boolean nanpOnly) {
        String currentCountryIso = ContactUtils.getDefaultCountryIso(context);
        TextWatcherLoadAsyncTask loadTask = new TextWatcherLoadAsyncTask(currentCountryIso,
            phoneNumber, nanpOnly);
        try {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } catch (RejectedExecutionException err) {
            // A new task is built for the fallback because an AsyncTask that has been executed
            // once cannot be executed again, even when its executor rejected it.
            Log.e("PhoneNumberFormatter",
                    "RejectedExecutionException occurred when execute "
                    + "TextWatcherLoadAsyncTask.\n" + err);
            // Fall back to the application's executor.
            new TextWatcherLoadAsyncTask(currentCountryIso, phoneNumber, nanpOnly)
                    .executeOnExecutor(ContactsApplication.getExecutor(), (Void[]) null);
        }
    }

    /**
     * Same as the three-argument form, with nanpOnly set to true.
     */
    public static final void attachFormatter(Context context, TextView phoneNumber) {
        attachFormatter(context, phoneNumber, true);
    }

}
