package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Two string fields, system tag (1) and system name (2), each reading as "" when unset.
 */
public final class Callerid$Survey extends CalleridMessage implements Callerid$SurveyOrBuilder {
    private static final int[] TYPES = {-1, STRING, STRING};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$Survey() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Survey_descriptor;
    }

    public static Callerid$Survey parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Survey) parse(new Callerid$Survey(), data);
    }

    public static Callerid$Survey parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Survey();
    }

    public String getSystemTag() {
        return str(1);
    }

    /**
     * UTF-8 bytes of the stored string, built anew on each call rather than kept from the wire.
     */
    public ByteString getSystemTagBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasSystemTag() {
        return has(1);
    }

    public String getSystemName() {
        return str(2);
    }

    public ByteString getSystemNameBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasSystemName() {
        return has(2);
    }
}
