package com.android.contacts;

import com.android.contacts.calllog.CallLogQuery;

/**
 * Build features read at run time.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** The call log rows carry the two extra columns 18 and 19. */
    public static boolean isCallLogExtrasEnabled() {
        // A 20-column projection has indices 0 to 19, so both extra columns exist only when the
        // length exceeds 19.
        return CallLogQuery.PROJECTION.length > 19;
    }
}
