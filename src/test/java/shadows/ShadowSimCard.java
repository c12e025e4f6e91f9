package shadows;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Robolectric's telephony with the SIM card check it lacks: a card is in unless the SIM state says none. */
@Implements(TelephonyManager.class)
public class ShadowSimCard extends ShadowTelephonyManager {
    @Implementation
    protected boolean hasIccCard() {
        // UNKNOWN counts as no card, the same as ABSENT.
        int state = getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
