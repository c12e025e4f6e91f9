/*
 * Wrapper pairing a request-type tag with an opaque byte payload, each with a presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$RequestOrBuilder extends MessageLiteOrBuilder {
    ByteString getReq();

    Callerid$Req_Type getReqType();

    boolean hasReq();

    boolean hasReqType();
}
