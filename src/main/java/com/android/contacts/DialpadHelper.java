package com.android.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;

/**
 * Codes typed on the dialpad that the phone answers itself: "*#*#code#*#*" secret codes and
 * "*#06#" (the device id). True when the digits were such a code and should be cleared.
 */
public class DialpadHelper {
    /**
     * Secret codes need at least one character between the prefix and suffix. For example
     * "*#*#1234#*#*" has length 12 and broadcasts the code "1234".
     */
    public static boolean shouldClearDigits(Context context, String input, EditText textField) {
        int length = input.length();
        // With a length of 8 or less the four-character prefix and suffix would touch or overlap.
        if (length > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
            Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
                    Uri.parse("android_secret_code://" + input.substring(4, length - 4)));
            context.sendBroadcast(intent);
            return true;
        }
        if (input.equals("*#06#")) {
            String deviceId = null;
            try {
                // Without the permission the id stays null, and the dialog still opens with an
                // empty message.
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
            }
            new AlertDialog.Builder(context).setTitle("IMEI").setMessage(deviceId).setPositiveButton(android.R.string.ok, null).show();
            return true;
        }
        return false;
    }
}
