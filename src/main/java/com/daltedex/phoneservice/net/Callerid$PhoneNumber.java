package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Two strings: the phone as given (field 1) and its normalized form (field 2).
 */
public final class Callerid$PhoneNumber extends CalleridMessage implements Callerid$PhoneNumberOrBuilder {
    private static final int[] TYPES = {-1, STRING, STRING};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$PhoneNumber() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_PhoneNumber_descriptor;
    }

    public static Callerid$PhoneNumber parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$PhoneNumber) parse(new Callerid$PhoneNumber(), data);
    }

    public static Callerid$PhoneNumber parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$PhoneNumber();
    }

    public String getPhone() {
        return str(1);
    }

    public ByteString getPhoneBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasPhone() {
        return has(1);
    }

    /**
     * Independent of field 1: one being present says nothing about the other, and an unset one
     * reads as "".
     */
    public String getNormalizedPhone() {
        return str(2);
    }

    public ByteString getNormalizedPhoneBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasNormalizedPhone() {
        return has(2);
    }
}
