/*
 * Reply wrapper pairing a request-type tag with an opaque byte payload, each with a presence
 * check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$ReturnDataOrBuilder extends MessageLiteOrBuilder {
    ByteString getRedata();

    Callerid$Req_Type getReqType();

    boolean hasRedata();

    boolean hasReqType();
}
