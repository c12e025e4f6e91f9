package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Coupon message: fields 1 to 15 and 17 are strings, and 16 is a nested Geolocation. No field is
 * repeated.
 */
public final class Callerid$Coupon extends CalleridMessage implements Callerid$CouponOrBuilder {
    /**
     * The index equals the field number, so slot 0 holds -1 and is never read or written. Both
     * arrays must keep the same length, and field 16 must stay MESSAGE to match newChild below.
     */
    private static final int[] TYPES = {-1, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, MESSAGE, STRING};
    private static final boolean[] REPEATED = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    public Callerid$Coupon() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Coupon_descriptor;
    }

    /**
     * Throws InvalidProtocolBufferException on malformed input. Unknown field numbers, and wire
     * types that do not match TYPES, are skipped and not kept.
     */
    public static Callerid$Coupon parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Coupon) parse(new Callerid$Coupon(), data);
    }

    public static Callerid$Coupon parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Coupon();
    }

    @Override
    CalleridMessage newChild(int field) {
        // Must return a child for every MESSAGE field in TYPES. A null here makes parsing field 16
        // fail with a NullPointerException.
        switch (field) {
            // Field 16 arrives as tag 130 (bytes 0x82 0x01): 130 >>> 3 = 16 and 130 & 7 = 2, which
            // is length-delimited.
            case 16:
                return new Callerid$Geolocation();
            default:
                return null;
        }
    }

    /**
     * Unset reads as "". Only hasCouponType separates an empty value from an absent one.
     */
    public String getCouponType() {
        return str(1);
    }

    /**
     * Re-encodes the stored string to UTF-8 on each call. An unset field gives an empty
     * ByteString.
     */
    public ByteString getCouponTypeBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasCouponType() {
        return has(1);
    }

    public String getActionType() {
        return str(2);
    }

    public ByteString getActionTypeBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasActionType() {
        return has(2);
    }

    public String getTitle() {
        return str(3);
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(str(3));
    }

    public boolean hasTitle() {
        return has(3);
    }

    public String getSubTitle() {
        return str(4);
    }

    public ByteString getSubTitleBytes() {
        return ByteString.copyFromUtf8(str(4));
    }

    public boolean hasSubTitle() {
        return has(4);
    }

    public String getExternalLink() {
        return str(5);
    }

    public ByteString getExternalLinkBytes() {
        return ByteString.copyFromUtf8(str(5));
    }

    public boolean hasExternalLink() {
        return has(5);
    }

    public String getCouponLink() {
        return str(6);
    }

    public ByteString getCouponLinkBytes() {
        return ByteString.copyFromUtf8(str(6));
    }

    public boolean hasCouponLink() {
        return has(6);
    }

    public String getIcon() {
        return str(7);
    }

    public ByteString getIconBytes() {
        return ByteString.copyFromUtf8(str(7));
    }

    public boolean hasIcon() {
        return has(7);
    }

    public String getContent() {
        return str(8);
    }

    public ByteString getContentBytes() {
        return ByteString.copyFromUtf8(str(8));
    }

    public boolean hasContent() {
        return has(8);
    }

    public String getPicId() {
        return str(9);
    }

    public ByteString getPicIdBytes() {
        return ByteString.copyFromUtf8(str(9));
    }

    public boolean hasPicId() {
        return has(9);
    }

    public String getComeFrom() {
        return str(10);
    }

    public ByteString getComeFromBytes() {
        return ByteString.copyFromUtf8(str(10));
    }

    public boolean hasComeFrom() {
        return has(10);
    }

    public String getPromote() {
        return str(11);
    }

    public ByteString getPromoteBytes() {
        return ByteString.copyFromUtf8(str(11));
    }

    public boolean hasPromote() {
        return has(11);
    }

    public String getSource() {
        return str(12);
    }

    public ByteString getSourceBytes() {
        return ByteString.copyFromUtf8(str(12));
    }

    public boolean hasSource() {
        return has(12);
    }

    public String getInternalLink() {
        return str(13);
    }

    public ByteString getInternalLinkBytes() {
        return ByteString.copyFromUtf8(str(13));
    }

    public boolean hasInternalLink() {
        return has(13);
    }

    public String getPkg() {
        return str(14);
    }

    public ByteString getPkgBytes() {
        return ByteString.copyFromUtf8(str(14));
    }

    public boolean hasPkg() {
        return has(14);
    }

    public String getPhone() {
        return str(15);
    }

    public ByteString getPhoneBytes() {
        return ByteString.copyFromUtf8(str(15));
    }

    public boolean hasPhone() {
        return has(15);
    }

    /**
     * When field 16 is unset, this returns a fresh empty Geolocation rather than null, and a new
     * one on each call. Use hasLoc to detect absence.
     */
    public Callerid$Geolocation getLoc() {
        return (Callerid$Geolocation) message(16);
    }

    public Callerid$GeolocationOrBuilder getLocOrBuilder() {
        return getLoc();
    }

    public boolean hasLoc() {
        return has(16);
    }

    public String getSourceTitle() {
        return str(17);
    }

    public ByteString getSourceTitleBytes() {
        return ByteString.copyFromUtf8(str(17));
    }

    public boolean hasSourceTitle() {
        return has(17);
    }
}
