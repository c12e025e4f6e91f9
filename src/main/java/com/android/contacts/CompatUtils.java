package com.android.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Ringtone checks: a custom ringtone is usable only while its media file still exists.
 */
public class CompatUtils {

    /** The file behind a media ringtone uri, null when the media store has none. */
    public static String getRingtonePath(Context context, String ringtoneUri) {
        Uri uri = Uri.parse(ringtoneUri);
        // Only media-store uris are looked up; any other authority gives null.
        if (!"media".equals(uri.getAuthority())) {
            return null;
        }
        // _data is the media store's file path column.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static boolean isRingtoneAvailable(Context context, String ringtoneUri, String path) {
        // A ringtone outside the media store counts as available. A media one needs a non-empty
        // existing path, as from getRingtonePath. Uri.parse throws on a null uri.
        if (!"media".equals(Uri.parse(ringtoneUri).getAuthority())) {
            return true;
        }
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
