package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Ten string fields, numbered 1 to 10 in the order of the getters below.
 */
public final class Callerid$Advertisement extends CalleridMessage implements Callerid$AdvertisementOrBuilder {
    /**
     * Slot 0 is unused, so field n reads TYPES[n]. Adding a field means extending both arrays at
     * the same index.
     */
    private static final int[] TYPES = {-1, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING};
    private static final boolean[] REPEATED = {false, false, false, false, false, false, false, false, false, false, false};

    public Callerid$Advertisement() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Advertisement_descriptor;
    }

    public static Callerid$Advertisement parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Advertisement) parse(new Callerid$Advertisement(), data);
    }

    public static Callerid$Advertisement parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    /**
     * This type has no message-typed fields, so it declares no newChild.
     */
    @Override
    CalleridMessage newInstance() {
        return new Callerid$Advertisement();
    }

    /**
     * Each get/has pair reads one field number. The Bytes variant re-encodes the string as UTF-8
     * on every call.
     */
    public String getAdType() {
        return str(1);
    }

    public ByteString getAdTypeBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasAdType() {
        return has(1);
    }

    public String getFullLink() {
        return str(2);
    }

    public ByteString getFullLinkBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasFullLink() {
        return has(2);
    }

    public String getBannerImage() {
        return str(3);
    }

    public ByteString getBannerImageBytes() {
        return ByteString.copyFromUtf8(str(3));
    }

    public boolean hasBannerImage() {
        return has(3);
    }

    public String getScenario() {
        return str(4);
    }

    public ByteString getScenarioBytes() {
        return ByteString.copyFromUtf8(str(4));
    }

    public boolean hasScenario() {
        return has(4);
    }

    public String getTitle() {
        return str(5);
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(str(5));
    }

    public boolean hasTitle() {
        return has(5);
    }

    public String getPhone() {
        return str(6);
    }

    public ByteString getPhoneBytes() {
        return ByteString.copyFromUtf8(str(6));
    }

    public boolean hasPhone() {
        return has(6);
    }

    public String getSubTitle() {
        return str(7);
    }

    public ByteString getSubTitleBytes() {
        return ByteString.copyFromUtf8(str(7));
    }

    public boolean hasSubTitle() {
        return has(7);
    }

    public String getInternalLink() {
        return str(8);
    }

    public ByteString getInternalLinkBytes() {
        return ByteString.copyFromUtf8(str(8));
    }

    public boolean hasInternalLink() {
        return has(8);
    }

    public String getExternalLink() {
        return str(9);
    }

    public ByteString getExternalLinkBytes() {
        return ByteString.copyFromUtf8(str(9));
    }

    public boolean hasExternalLink() {
        return has(9);
    }

    public String getSource() {
        return str(10);
    }

    public ByteString getSourceBytes() {
        return ByteString.copyFromUtf8(str(10));
    }

    public boolean hasSource() {
        return has(10);
    }
}
