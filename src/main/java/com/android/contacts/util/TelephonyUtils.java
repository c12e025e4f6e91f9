package com.android.contacts.util;

import android.provider.Telephony;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.draberen.contacts.R;

import java.util.List;

public final class TelephonyUtils {

    /**
     * Cached on the first call to hasTelephony or isSmsCapable; later calls ignore their context.
     */
    private static boolean hasPhone = false;
    private static boolean hasSmsSupport = false;
    private static boolean initialized = false;

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY counts only activities an implicit startActivity could launch.
        final int resolveInfoSize = list.size();
        return resolveInfoSize > 0;
    }

    public static boolean hasTelephony(Context context) {
        if (!initialized) {
            initTelephony(context);
        }

        return hasPhone;
    }

    private static void initTelephony(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Phone and SMS support are always reported as available.
        hasPhone = true;
        // SMS support simply mirrors phone support.
        hasSmsSupport = hasPhone;
        initialized = true;
    }

    /**
    * Tell whether SMS messaging is supported on this device
    *
    * @param context the context
    * @return true if SMS messaging is supported
    */
    public static boolean isSmsCapable(Context context) {
        if (!initialized) {
            initTelephony(context);
        }
        return hasSmsSupport;
    }

    /**
    * Returns whether any activity can handle an smsto: SENDTO intent.
    */
    public static boolean canSendSms(Context context) {
        // An empty recipient makes this match any app that handles smsto: at all.
        final Uri smsToUri = Uri.fromParts("smsto", "", null);
        Intent dialIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        return canHandleIntent(context, dialIntent);
    }

    /**
    * Get component info for launching the default SMS app.
    *
    * @param context Caller's context
    * @return ComponentName for the default SMS app
    */
    public static ComponentName getDefaultSmsApp(Context context) {
        final Uri smsToUri = Uri.fromParts("smsto", "", null);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);

        String appName = Telephony.Sms.getDefaultSmsPackage(context);
        // No default SMS package means no component.
        if (appName == null) {
            return null;
        }

        final PackageManager packageManager = context.getPackageManager();
        // Without MATCH_DEFAULT_ONLY, activities lacking the default category are included too.
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent,
                0 /* no flags */);
        for (ResolveInfo resInfo : resInfos) {
            // Returns the first smsto: activity in the default package, or null if it has none.
            if (appName.equals(resInfo.activityInfo.packageName)) {
                return new ComponentName(appName, resInfo.activityInfo.name);
            }
        }
        return null;
    }

    public static boolean isTwoPane(Context context) {
        // Read from resources, so the answer can vary with the device configuration.
        return context.getResources().getBoolean(R.bool.config_use_two_panes);
    }

}
