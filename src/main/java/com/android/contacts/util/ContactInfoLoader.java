/*
 * Collects a call-log entry's name, number and stored photo on a background thread, then adds them
 * to the blacklist on the UI thread. The photo comes from the contacts data table. The resulting
 * map uses the keys that insertIntoBlacklist reads back.
 */
package com.android.contacts.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.android.contacts.CallLogEntry;
import com.android.contacts.contract.DataUris;

import java.util.HashMap;

public class ContactInfoLoader extends AsyncTask {
    private BlacklistManager blacklistManager;
    private Context context;
    private ContentResolver resolver;

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadContactData((CallLogEntry[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        insertIntoBlacklist((HashMap) obj);
    }

    public ContactInfoLoader(Context context, BlacklistManager manager) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.blacklistManager = manager;
    }

    protected HashMap loadContactData(CallLogEntry... args) {
        // Only the first entry passed to execute is loaded.
        CallLogEntry entry = args[0];
        HashMap<String, Object> contactData = new HashMap();
        contactData.put("name", entry.name);
        contactData.put("number", entry.number);
        // With photoId 42 the selection reads photo_id=42 AND mimetype =
        // "vnd.android.cursor.item/photo", because the id is concatenated rather than bound.
        String selection = "photo_id=" + entry.photoId + " AND mimetype = \"vnd.android.cursor.item/photo\"";
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(DataUris.CONTENT_URI, new String[]{"data15"}, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] photo = cursor.getBlob(0);
                // An empty or missing blob leaves "photo" out of the map, so the entry is stored
                // without a picture.
                if (photo != null && photo.length > 0) {
                    contactData.put("photo", photo);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactData;
    }

    protected void insertIntoBlacklist(HashMap contactData) {
        String name = (String) contactData.get("name");
        String number = (String) contactData.get("number");
        // This runs on the UI thread and needs the manager's query handler to exist already.
        this.blacklistManager.insertBlacklistEntry(name, (byte[]) contactData.get("photo"), number);
    }
}
