package com.android.internal.telephony.nodisturb;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;

/**
 * The headers of a parsed MMS PDU, by their field numbers: FROM (137) and MESSAGE_SIZE (142).
 */
final class PduHeaders {
    private final GenericPdu pdu;

    PduHeaders(GenericPdu pdu) {
        this.pdu = pdu;
    }

    EncodedStringValue getEncodedStringValue(int field) {
        // Only FROM is answered; any other field gives null.
        return field == com.google.android.mms.pdu.PduHeaders.FROM ? pdu.getFrom() : null;
    }

    long getLongInteger(int field) {
        // Only notification PDUs carry a size; other PDUs and other fields give 0.
        return field == com.google.android.mms.pdu.PduHeaders.MESSAGE_SIZE && pdu instanceof NotificationInd
                ? ((NotificationInd) pdu).getMessageSize() : 0;
    }
}
