package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Fields 1 and 2 are strings and 3 is a float. None is repeated or nested, so newChild is not
 * overridden.
 */
public final class Callerid$Grade extends CalleridMessage implements Callerid$GradeOrBuilder {
    private static final int[] TYPES = {-1, STRING, STRING, FLOAT};
    private static final boolean[] REPEATED = {false, false, false, false};

    public Callerid$Grade() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Grade_descriptor;
    }

    public static Callerid$Grade parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Grade) parse(new Callerid$Grade(), data);
    }

    public static Callerid$Grade parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Grade();
    }

    public String getGType() {
        return str(1);
    }

    public ByteString getGTypeBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasGType() {
        return has(1);
    }

    public String getBusinessId() {
        return str(2);
    }

    public ByteString getBusinessIdBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasBusinessId() {
        return has(2);
    }

    /**
     * 0f when unset. A rating sent with a wire type other than 5 is skipped while parsing and also
     * reads as 0f.
     */
    public float getRating() {
        return float32(3);
    }

    public boolean hasRating() {
        return has(3);
    }
}
