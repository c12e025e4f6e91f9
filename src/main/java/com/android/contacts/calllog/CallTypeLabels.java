package com.android.contacts.calllog;

import android.content.res.Resources;

import com.draberen.contacts.R;

/**
 * Text for a call type: 1 incoming, 2 outgoing, 3 missed, 4 voicemail.
 */
public class CallTypeLabels {
    private final CharSequence incomingName;
    private final CharSequence outgoingName;
    private final CharSequence missedName;
    private final CharSequence voicemailName;

    public CallTypeLabels(Resources resources) {
        incomingName = resources.getString(R.string.type_incoming);
        outgoingName = resources.getString(R.string.type_outgoing);
        missedName = resources.getString(R.string.type_missed);
        voicemailName = resources.getString(R.string.type_voicemail);
    }

    public CharSequence getCallTypeText(int callType) {
        switch (callType) {
            // These values match CallLog.Calls INCOMING_TYPE through VOICEMAIL_TYPE.
            case 1:
                return incomingName;
            case 2:
                return outgoingName;
            case 3:
                return missedName;
            case 4:
                return voicemailName;
            default:
                // Any other type, 0 included, throws, so callers must pass only 1 to 4.
                throw new IllegalArgumentException("invalid call type: " + callType);
        }
    }
}
