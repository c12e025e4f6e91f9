/*
 * Runs asynchronous lookups, inserts and deletes against the blacklist content provider and
 * forwards each result to a single registered BlacklistCallback. Single-row work goes through a
 * BlacklistQueryHandler, and its tokens 1 to 4 tell its callbacks which operation finished. List
 * work goes through BlacklistBatchTask. Only the two check methods create the handler, so one of
 * them must run before insertBlacklistEntry, addToBlacklist or removeFromBlacklist.
 */
package com.android.contacts.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BlacklistManager {
    public static final Uri BLACKLIST_URI;
    private Context context;
    private BlacklistQueryHandler queryHandler;
    /**
     * BlacklistQueryHandler and BlacklistBatchTask read this field directly when results arrive;
     * while it is null, results are dropped.
     */
    BlacklistCallback listener;
    private final Uri inBlacklistUri;
    private ContentResolver resolver;

    static {
        BLACKLIST_URI = Uri.parse("content://com.mitara.nodisturb.provider/blacklist");
    }

    public BlacklistManager(Context context) {
        this.inBlacklistUri = Uri.parse("content://com.mitara.nodisturb.provider/inblacklist");
        // Keeping the application context avoids holding an Activity for as long as the manager
        // lives.
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    public void checkInBlacklist(String querynumber) {
        // Each lookup replaces the previous handler, so later inserts and deletes use the most
        // recent one.
        this.queryHandler = new BlacklistQueryHandler(this, this.resolver);
        // The number is appended as a path segment of the inblacklist URI, and only rows with
        // deleted = 0 count.
        this.queryHandler.startQuery(1, null, Uri.withAppendedPath(this.inBlacklistUri, querynumber), null, "deleted = 0", null, null);
    }

    public void checkAnyInBlacklist(ArrayList<String> callLogItems) {
        this.queryHandler = new BlacklistQueryHandler(this, this.resolver);
        String selection = "deleted = 0 AND (";
        boolean isFirstMatch = true;
        Iterator<String> iterator = callLogItems.iterator();
        String matchSelection = selection;
        ArrayList<String> selectionArgs = new ArrayList<String>();
        while (iterator.hasNext()) {
            String phoneNumber = iterator.next();
            selectionArgs.add(String.valueOf(phoneNumber));
            if (isFirstMatch) {
                isFirstMatch = false;
                // For two numbers the selection becomes "deleted = 0 AND (PHONE_NUMBERS_EQUAL
                // (bl_phone_number,?) or PHONE_NUMBERS_EQUAL (bl_phone_number,?))", with both
                // numbers bound in list order.
                matchSelection = new StringBuilder(String.valueOf(matchSelection)).append("PHONE_NUMBERS_EQUAL (bl_phone_number,?)").toString();
            } else {
                matchSelection = new StringBuilder(String.valueOf(matchSelection)).append(" or PHONE_NUMBERS_EQUAL (bl_phone_number,?)").toString();
            }
        }
        matchSelection = new StringBuilder(String.valueOf(matchSelection)).append(")").toString();
        // The list size is passed as the query cookie, and token 4 makes the handler report
        // whether any row matched.
        this.queryHandler.startQuery(4, Integer.valueOf(callLogItems.size()), BLACKLIST_URI, null, matchSelection, selectionArgs.toArray(new String[0]), null);
    }

    public void addToBlacklist(String number) {
        insertBlacklistEntry(null, null, number);
    }

    public void insertBlacklistEntry(String blname, byte[] blphoto, String blnumber) {
        // The number must be non-null, and a blank number starts no insert and fires no callback;
        // a name or photo is stored only when present.
        if (!TextUtils.isEmpty(blnumber.trim())) {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(blname)) {
                values.put("bl_note", blname);
            }
            if (blphoto != null && blphoto.length > 0) {
                values.put("bl_photo", blphoto);
            }
            values.put("bl_phone_number", blnumber);
            this.queryHandler.startInsert(2, null, BLACKLIST_URI, values);
        }
    }

    public void batchAddToBlacklist(ArrayList<HashMap<String, Object>> contentList) {
        if (contentList != null && !contentList.isEmpty()) {
            // A null or empty list starts no task, so the listener hears nothing.
            new BlacklistBatchTask(this, 1, this.resolver).execute(new ArrayList[]{contentList});
        }
    }

    public void removeFromBlacklist(String number) {
        String[] selectionArgs = new String[1];
        selectionArgs[0] = number;
        this.queryHandler.startDelete(3, null, BLACKLIST_URI, "PHONE_NUMBERS_EQUAL(bl_phone_number, ?)", selectionArgs);
    }

    public void batchRemoveFromBlacklist(ArrayList<HashMap<String, Object>> contentList) {
        if (contentList != null && !contentList.isEmpty()) {
            new BlacklistBatchTask(this, 2, this.resolver).execute(new ArrayList[]{contentList});
        }
    }

    public void setListener(BlacklistCallback listener) {
        this.listener = listener;
    }
}
