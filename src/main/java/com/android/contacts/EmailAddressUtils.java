package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.List;

/**
 * Small readers: e-mail address check, list extras of an intent, and per-SIM numbers.
 */
public class EmailAddressUtils {

    /**
     * Null or empty input is false; anything else must match the whole platform e-mail pattern.
     */
    public static boolean isEmailAddress(String str) {
        return !TextUtils.isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * Null when the intent or the extra is missing; a stored value that is not a List throws
     * ClassCastException.
     */
    public static List getExtraList(Intent intent, String key) {
        return intent == null ? null : (List) intent.getSerializableExtra(key);
    }

    /**
     * Same as getExtraList.
     */
    public static List getListExtra(Intent intent, String key) {
        return getExtraList(intent, key);
    }

    /**
     * Reads the voicemail number of the given subscription, not of the default SIM.
     */
    public static String getVoiceMailNumber(int subId) {
        return telephony().createForSubscriptionId(subId).getVoiceMailNumber();
    }

    /** The number of the SIM in the slot, null when the slot is empty. */
    public static String getSimPhoneNumber(int slot) {
        SubscriptionInfo info = SubscriptionManager.from(ContactsApplication.getInstance()).getActiveSubscriptionInfoForSimSlotIndex(slot);
        // Even with a SIM in the slot the line number can be null or empty, since many SIMs do not
        // store it.
        return info == null ? null : telephony().createForSubscriptionId(info.getSubscriptionId()).getLine1Number();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) ContactsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
