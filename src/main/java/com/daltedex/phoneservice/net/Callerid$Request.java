package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Outgoing request: an enum type in field 1 plus a payload of raw bytes in field 2. It is the only
 * message here with a builder.
 */
public final class Callerid$Request extends CalleridMessage implements Callerid$RequestOrBuilder {
    private static final int[] TYPES = {-1, ENUM, BYTES};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$Request() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Request_descriptor;
    }

    public static Callerid$Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Request) parse(new Callerid$Request(), data);
    }

    public static Callerid$Request parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Request();
    }

    /**
     * Falls back to CALLERID both when field 1 is absent and when valueOf gives null for a stored
     * number.
     */
    public Callerid$Req_Type getReqType() {
        Callerid$Req_Type v = has(1) ? Callerid$Req_Type.valueOf(int32(1)) : null;
        return v != null ? v : Callerid$Req_Type.CALLERID;
    }

    public boolean hasReqType() {
        return has(1);
    }

    public ByteString getReq() {
        return bytes(2);
    }

    public boolean hasReq() {
        return has(2);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends CalleridMessage.Builder {
        Builder() {
            super(new Callerid$Request());
        }

        /**
         * Stores the enum's number as an Integer, the form readEnum yields and writeEnum casts
         * back. A null value throws NullPointerException.
         */
        public Builder setReqType(Callerid$Req_Type value) {
            message.set(1, value.getNumber());
            return this;
        }

        /**
         * set rejects null, so a null payload throws NullPointerException instead of clearing the
         * field.
         */
        public Builder setReq(ByteString value) {
            message.set(2, value);
            return this;
        }

        /**
         * Returns a copy, so later setters on this builder do not change a message already built.
         */
        @Override
        public Callerid$Request build() {
            return (Callerid$Request) super.build();
        }
    }
}
