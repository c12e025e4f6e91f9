package com.android.contacts;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import mitara.contacts.SimNameHelper;
import mitara.widget.DrawableRes;

/**
 * The phone's SIM slots: whether the device has two, which are in use, the default one, and calls
 * placed through a chosen slot. Listeners hear when the SIM cards change.
 */
public class ContactUtils2 {
    public static boolean sSimInfoChanged;
    public static boolean sCallLogRefreshPending;
    private static final ArrayList<SimStateListener> simStateListeners = new ArrayList<SimStateListener>();
    private static final ArrayList<DialpadStateListener> simSwitchListeners = new ArrayList<DialpadStateListener>();
    private static SubscriptionManager.OnSubscriptionsChangedListener subscriptionsListener;

    private static Context context() {
        return ContactsApplication.getInstance();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static List<SubscriptionInfo> activeSims() {
        List<SubscriptionInfo> list = null;
        try {
            list = SubscriptionManager.from(context()).getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
        }
        // A missing phone-state permission or a null list both become an empty list, so callers
        // never see null and simply find no active SIMs.
        return list == null ? new ArrayList<SubscriptionInfo>() : list;
    }

    public static boolean isDualSimSupported() {
        // Guards against a null application instance before telephony() dereferences it. Counts
        // hardware slots, not inserted SIMs.
        return context() != null && telephony().getPhoneCount() > 1;
    }

    public static boolean isMultiSimSupported() {
        return isDualSimSupported();
    }

    public static boolean isMultiSimEnabled() {
        return isDualSimSupported();
    }

    public static boolean isMultiSim() {
        return isDualSimSupported();
    }

    public static boolean isSupported() {
        return isDualSimSupported();
    }

    public static boolean isSimStateSupported() {
        return isDualSimSupported();
    }

    public static boolean isSimMenuSupported() {
        return isDualSimSupported();
    }

    public static boolean isSimIconEnabled() {
        return isDualSimActive();
    }

    public static boolean isDualSimActive() {
        // Needs two active subscriptions, so this is false when a SIM is missing or the
        // phone-state permission is denied.
        return isDualSimSupported() && activeSims().size() > 1;
    }

    public static boolean isDualSim() {
        return isDualSimActive();
    }

    public static boolean isDualSimEnabled() {
        return isDualSimActive();
    }

    public static boolean shouldAdjustPadding() {
        return isDualSimActive();
    }

    public static boolean useCallChooser() {
        return isDualSimActive();
    }

    public static boolean isSimMenuRestricted() {
        return !isDualSimActive();
    }

    public static boolean isSimChoiceRequired() {
        // True only with two active SIMs and no default voice SIM among them.
        return isDualSimActive() && getDefaultSim() < 0;
    }

    public static boolean isAvailable() {
        return context() != null && telephony().hasIccCard();
    }

    public static boolean isSim1Present() {
        return isSimPresent(0);
    }

    public static boolean isSim2Present() {
        return isSimPresent(1);
    }

    private static boolean isSimPresent(int slot) {
        // Only SIM_STATE_READY counts, so a SIM still locked by a PIN is reported as absent.
        return telephony().getSimState(slot) == TelephonyManager.SIM_STATE_READY;
    }

    public static int getDefaultSubId() {
        return SubscriptionManager.getDefaultSubscriptionId();
    }

    /** The slot of the default voice SIM, -1 when none is set. */
    public static int getDefaultSim() {
        // Gives -1 when the default voice subscription is unset or is not one of the active SIMs.
        int subId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        for (SubscriptionInfo info : activeSims()) {
            if (info.getSubscriptionId() == subId) {
                return info.getSimSlotIndex();
            }
        }
        return -1;
    }

    public static int getFirstAvailableSim() {
        List<SubscriptionInfo> sims = activeSims();
        // Follows the order of the active list, not the lowest slot number.
        return sims.isEmpty() ? -1 : sims.get(0).getSimSlotIndex();
    }

    public static String getSimName(Context context, int sim) {
        return SimNameHelper.getSimDisplayName(context, sim);
    }

    public static String getSimNumber(Context context, int slot) {
        for (SubscriptionInfo info : activeSims()) {
            if (info.getSimSlotIndex() == slot) {
                return info.getNumber();
            }
        }
        // Null when no active SIM is in the slot.
        return null;
    }

    public static String getName(int slot) {
        return getSimName(context(), slot);
    }

    public static String getDetailAddress(Context context, int slot) {
        return getSimNumber(context, slot);
    }

    /** The contacts stored on the SIM in the slot (name, number, emails); null when there is none. */
    public static Cursor querySimContacts(Context context, int slot) {
        SubscriptionInfo info = null;
        try {
            info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (SecurityException e) {
        }
        if (info == null) {
            // Null when the slot has no active SIM or the permission is missing. The caller must
            // close a returned cursor.
            return null;
        }
        return context.getContentResolver().query(Uri.parse("content://icc/adn/subId/" + info.getSubscriptionId()), null, null, null, null);
    }

    /** The number of contacts stored on the SIM in the slot. */
    public static int getPersonCount(Context context, int slot) {
        Cursor cursor = querySimContacts(context, slot);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            // Closed even if getCount throws.
            cursor.close();
        }
    }

    public static int getSimIconResId(int slot) {
        // Any slot other than 0 or 1 gives 0.
        return slot == 0 ? DrawableRes.sim_1 : slot == 1 ? DrawableRes.sim_2 : 0;
    }

    /** A call to the number through the SIM in the slot; a slot of -1 leaves the choice to the phone. */
    public static Intent createCallIntent(String number, int slot) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        if (slot >= 0) {
            try {
                List<PhoneAccountHandle> accounts = ((TelecomManager) context().getSystemService(Context.TELECOM_SERVICE)).getCallCapablePhoneAccounts();
                SubscriptionInfo info = SubscriptionManager.from(context()).getActiveSubscriptionInfoForSimSlotIndex(slot);
                if (info != null) {
                    for (PhoneAccountHandle account : accounts) {
                        // Before API 30 a SIM's account is known by its subscription id or ICC id.
                        if (Build.VERSION.SDK_INT >= 30 ? telephony().getSubscriptionId(account) == info.getSubscriptionId()
                                : account.getId().equals(String.valueOf(info.getSubscriptionId())) || account.getId().equals(info.getIccId())) {
                            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account);
                            break;
                        }
                    }
                }
            } catch (SecurityException e) {
            }
        }
        return intent;
    }

    public static Intent getCallIntent(String number, int slot) {
        return createCallIntent(number, slot);
    }

    public static Intent createSimCallIntent(String number) {
        return createCallIntent(number, getDefaultSim());
    }

    public static void initialize() {
        // Only resets the flags; the subscriptions listener stays registered.
        sSimInfoChanged = false;
        sCallLogRefreshPending = false;
    }

    public static synchronized void initialize(Context context) {
        if (subscriptionsListener == null) {
            // Synchronized, and the null check means the listener is registered only once, however
            // often this runs.
            subscriptionsListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
                @Override
                public void onSubscriptionsChanged() {
                    // Flags are set before listeners are notified, so a listener that reads them
                    // already sees true.
                    sSimInfoChanged = true;
                    sCallLogRefreshPending = true;
                    notifySimChanged();
                }
            };
            SubscriptionManager.from(context).addOnSubscriptionsChangedListener(subscriptionsListener);
        }
    }

    static void notifySimChanged() {
        // Iterates over copies so a listener can register or unregister itself during its callback
        // without a ConcurrentModificationException. SIM state listeners always run before the
        // dial pad listeners.
        for (SimStateListener listener : new ArrayList<SimStateListener>(simStateListeners)) {
            listener.onSimStateChanged();
        }
        for (DialpadStateListener listener : new ArrayList<DialpadStateListener>(simSwitchListeners)) {
            listener.onSimSwitchChanged();
        }
    }

    public static void registerListener(SimStateListener listener) {
        // Duplicates are skipped so each listener is called once per change.
        if (!simStateListeners.contains(listener)) {
            simStateListeners.add(listener);
        }
    }

    public static void unregisterListener(SimStateListener listener) {
        simStateListeners.remove(listener);
    }

    public static void registerSimStateListener(SimStateListener listener) {
        registerListener(listener);
    }

    public static void unregisterSimStateListener(SimStateListener listener) {
        unregisterListener(listener);
    }

    public static void addSimSwitchListener(DialpadStateListener listener) {
        if (!simSwitchListeners.contains(listener)) {
            simSwitchListeners.add(listener);
        }
    }

    public static void removeSimSwitchListener(DialpadStateListener listener) {
        simSwitchListeners.remove(listener);
    }
}
