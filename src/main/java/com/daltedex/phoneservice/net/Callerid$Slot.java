package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public final class Callerid$Slot extends CalleridMessage implements Callerid$SlotOrBuilder {
    /**
     * Fields 5 and 7 are repeated messages, 3 and 4 single messages, 6 a bool and 8 a float.
     * REPEATED must line up index by index with TYPES.
     */
    private static final int[] TYPES = {-1, STRING, STRING, MESSAGE, MESSAGE, MESSAGE, BOOL, MESSAGE, FLOAT};
    private static final boolean[] REPEATED = {false, false, false, false, false, true, false, true, false};

    public Callerid$Slot() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Slot_descriptor;
    }

    public static Callerid$Slot parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Slot) parse(new Callerid$Slot(), data);
    }

    public static Callerid$Slot parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Slot();
    }

    @Override
    CalleridMessage newChild(int field) {
        // Covers exactly the MESSAGE fields 3, 4, 5 and 7. Adding a MESSAGE field without a case
        // here makes parsing it throw NullPointerException.
        switch (field) {
            // Field 3 arrives as tag 26: 26 >>> 3 = 3 and 26 & 7 = 2, which is length-delimited as
            // MESSAGE requires.
            case 3:
                return new Callerid$WebSite();
            case 4:
                return new Callerid$Address();
            case 5:
                return new Callerid$PhoneNumber();
            case 7:
                return new Callerid$Coupon();
            default:
                return null;
        }
    }

    public String getPeriod() {
        return str(1);
    }

    public ByteString getPeriodBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasPeriod() {
        return has(1);
    }

    public String getDescription() {
        return str(2);
    }

    public ByteString getDescriptionBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasDescription() {
        return has(2);
    }

    /**
     * Unset gives a fresh empty WebSite, not null, and getAddr behaves the same way. Check
     * hasWebsite or hasAddr for absence.
     */
    public Callerid$WebSite getWebsite() {
        return (Callerid$WebSite) message(3);
    }

    public Callerid$WebSiteOrBuilder getWebsiteOrBuilder() {
        return getWebsite();
    }

    public boolean hasWebsite() {
        return has(3);
    }

    public Callerid$Address getAddr() {
        return (Callerid$Address) message(4);
    }

    public Callerid$AddressOrBuilder getAddrOrBuilder() {
        return getAddr();
    }

    public boolean hasAddr() {
        return has(4);
    }

    /**
     * i must be below getPhonesCount(); the list is read-only.
     */
    public Callerid$PhoneNumber getPhones(int i) {
        return (Callerid$PhoneNumber) list(5).get(i);
    }

    public int getPhonesCount() {
        return list(5).size();
    }

    public List getPhonesList() {
        return list(5);
    }

    public Callerid$PhoneNumberOrBuilder getPhonesOrBuilder(int i) {
        return getPhones(i);
    }

    public List getPhonesOrBuilderList() {
        return list(5);
    }

    /**
     * False both when unset and when sent as false; hasHaveCoupon tells them apart. Nothing here
     * ties this flag to the coupons count.
     */
    public boolean getHaveCoupon() {
        return bool(6);
    }

    public boolean hasHaveCoupon() {
        return has(6);
    }

    public Callerid$Coupon getCoupons(int i) {
        return (Callerid$Coupon) list(7).get(i);
    }

    public int getCouponsCount() {
        return list(7).size();
    }

    public List getCouponsList() {
        return list(7);
    }

    public Callerid$CouponOrBuilder getCouponsOrBuilder(int i) {
        return getCoupons(i);
    }

    public List getCouponsOrBuilderList() {
        return list(7);
    }

    /**
     * 0f when unset, which is indistinguishable from a sent 0 without hasRank.
     */
    public float getRank() {
        return float32(8);
    }

    public boolean hasRank() {
        return has(8);
    }
}
