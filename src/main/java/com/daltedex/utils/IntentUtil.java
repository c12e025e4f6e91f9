package com.daltedex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    public static boolean startIntent(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task, or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean startIntentForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean callPhone(Context context, String number) {
        return startIntent(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static boolean openMap(Context context, String address) {
        // geo:0,0?q= asks for a search. The address is encoded so that spaces and "&" stay inside
        // the query.
        return startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }
}
