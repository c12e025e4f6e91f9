package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Callerid$Promotion extends CalleridMessage implements Callerid$PromotionOrBuilder {
    /**
     * Field 3 is an int32 sent as a varint (wire type 0); the others are strings.
     */
    private static final int[] TYPES = {-1, STRING, STRING, INT32, STRING};
    private static final boolean[] REPEATED = {false, false, false, false, false};

    public Callerid$Promotion() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Promotion_descriptor;
    }

    public static Callerid$Promotion parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Promotion) parse(new Callerid$Promotion(), data);
    }

    public static Callerid$Promotion parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Promotion();
    }

    public String getShortName() {
        return str(1);
    }

    public ByteString getShortNameBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasShortName() {
        return has(1);
    }

    public String getLongRecomm() {
        return str(2);
    }

    public ByteString getLongRecommBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasLongRecomm() {
        return has(2);
    }

    /**
     * 0 when unset. CodedOutputStream writes a negative int32 as a 10-byte varint, so a count of
     * -1 costs 10 bytes plus the tag.
     */
    public int getCount() {
        return int32(3);
    }

    public boolean hasCount() {
        return has(3);
    }

    public String getColor() {
        return str(4);
    }

    public ByteString getColorBytes() {
        return ByteString.copyFromUtf8(str(4));
    }

    public boolean hasColor() {
        return has(4);
    }
}
