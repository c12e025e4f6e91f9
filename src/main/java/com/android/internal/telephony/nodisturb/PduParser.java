package com.android.internal.telephony.nodisturb;

import com.google.android.mms.pdu.GenericPdu;

/**
 * Parses an MMS PDU with the framework's parser, for the headers the dispatcher reads.
 */
final class PduParser {

    static PduHeaders parseHeaders(byte[] pdu) {
        // Null bytes or a PDU the parser rejects give null headers.
        GenericPdu parsed = pdu == null ? null : new com.google.android.mms.pdu.PduParser(pdu, false).parse();
        return parsed == null ? null : new PduHeaders(parsed);
    }
}
