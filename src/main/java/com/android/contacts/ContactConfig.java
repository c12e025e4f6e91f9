package com.android.contacts;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;

/**
 * Labels and settings shared by the contact lists.
 */
public final class ContactConfig {
    private ContactConfig() {
    }

    /**
     * Whether one-hand mode (Settings.Global one_hand_mode, on unless set to 0) is on; the quick
     * contact's right-hand button reacts only then.
     */
    public static boolean isEnabled() {
        ContactsApplication app = ContactsApplication.getInstance();
        // Without an application instance the mode counts as on, the same as when the setting is
        // missing.
        return app == null || Settings.Global.getInt(app.getContentResolver(), "one_hand_mode", 1) != 0;
    }

    /** The standard label of a number type. */
    public static String getTypeLabel(Context context, int type) {
        // With a null label, a custom type gets the platform's generic text, not the row's own
        // label.
        return Phone.getTypeLabel(context.getResources(), type, null).toString();
    }
}
