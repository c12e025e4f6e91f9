/*
 * Listens for the cloud sync status broadcast. It unregisters the application's content observers
 * when the status is 0 and registers them again when the status is 1.
 */
package com.android.contacts.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.contacts.ContactsApplication;

/**
 * Turns the application's content observers off while a cloud sync runs and back on afterwards.
 */
public class CloudSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1, and any value other than 0 or 1 changes nothing.
        int status = intent.getIntExtra("sync_status", -1);
        if (intent.getAction().equals("com.draberen.cloudsync.user_data_sync_status")) {
            if (status == 0) {
                ContactsApplication.getInstance().unregisterContentObservers();
            } else if (status == 1) {
                ContactsApplication.getInstance().registerContentObservers();
            }
        }
    }
}
