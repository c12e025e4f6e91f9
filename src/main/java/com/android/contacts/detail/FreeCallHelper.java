package com.android.contacts.detail;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import mitara.app.voipservice.VoipServiceProxy;

/**
 * Free (VoIP) calls: offered only while the VoIP service has a registered number.
 */
public final class FreeCallHelper {
    private static FreeCallHelper instance;
    private final VoipServiceProxy voipProxy = new VoipServiceProxy();

    private FreeCallHelper() {
    }

    /**
     * Synchronized, so concurrent first callers share one instance and one VoipServiceProxy.
     */
    public static synchronized FreeCallHelper getInstance() {
        if (instance == null) {
            instance = new FreeCallHelper();
        }
        return instance;
    }

    public boolean isSupported(String number) {
        // Separators are stripped first, so a number typed with spaces or dashes is tested as its
        // digits. A registered VoIP number is also required.
        return PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(number)) && voipProxy.hasRegisteredPhoneNumber();
    }

    public static Intent createIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        // The extra marks this ACTION_CALL as a VoIP call. Without it, it is an ordinary call.
        intent.putExtra("mitara.intent.extra.VOIP_CALL", true);
        return intent;
    }
}
