package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Same field layout as Request: enum type in field 1, payload bytes in field 2.
 */
public final class Callerid$ReturnData extends CalleridMessage implements Callerid$ReturnDataOrBuilder {
    private static final int[] TYPES = {-1, ENUM, BYTES};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$ReturnData() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_ReturnData_descriptor;
    }

    public static Callerid$ReturnData parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$ReturnData) parse(new Callerid$ReturnData(), data);
    }

    public static Callerid$ReturnData parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$ReturnData();
    }

    /**
     * Falls back to CALLERID when field 1 is absent or its number gives null from valueOf.
     */
    public Callerid$Req_Type getReqType() {
        Callerid$Req_Type v = has(1) ? Callerid$Req_Type.valueOf(int32(1)) : null;
        return v != null ? v : Callerid$Req_Type.CALLERID;
    }

    public boolean hasReqType() {
        return has(1);
    }

    /**
     * ByteString.EMPTY when unset, so an empty payload and a missing one differ only through
     * hasRedata.
     */
    public ByteString getRedata() {
        return bytes(2);
    }

    public boolean hasRedata() {
        return has(2);
    }
}
