package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * Field 1 is a repeated Coupon, so every occurrence on the wire is appended in arrival order.
 */
public final class Callerid$Output extends CalleridMessage implements Callerid$OutputOrBuilder {
    private static final int[] TYPES = {-1, MESSAGE};
    private static final boolean[] REPEATED = {false, true};

    public Callerid$Output() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Output_descriptor;
    }

    public static Callerid$Output parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Output) parse(new Callerid$Output(), data);
    }

    public static Callerid$Output parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Output();
    }

    @Override
    CalleridMessage newChild(int field) {
        switch (field) {
            case 1:
                return new Callerid$Coupon();
            default:
                return null;
        }
    }

    /**
     * i must be in 0 to getCouponsCount() - 1; otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public Callerid$Coupon getCoupons(int i) {
        return (Callerid$Coupon) list(1).get(i);
    }

    public int getCouponsCount() {
        return list(1).size();
    }

    /**
     * Raw, unmodifiable view holding Coupon elements. It is an empty list when no coupon was sent.
     */
    public List getCouponsList() {
        return list(1);
    }

    public Callerid$CouponOrBuilder getCouponsOrBuilder(int i) {
        return getCoupons(i);
    }

    public List getCouponsOrBuilderList() {
        return list(1);
    }
}
