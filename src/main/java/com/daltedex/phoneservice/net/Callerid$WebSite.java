package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Field numbers differ from Coupon: here externalLink is field 2 and subTitle field 3, so the two
 * layouts are not interchangeable.
 */
public final class Callerid$WebSite extends CalleridMessage implements Callerid$WebSiteOrBuilder {
    /**
     * All three fields are strings with wire type 2. A field sent with another wire type is
     * skipped during parsing.
     */
    private static final int[] TYPES = {-1, STRING, STRING, STRING};
    private static final boolean[] REPEATED = {false, false, false, false};

    public Callerid$WebSite() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_WebSite_descriptor;
    }

    public static Callerid$WebSite parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$WebSite) parse(new Callerid$WebSite(), data);
    }

    public static Callerid$WebSite parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$WebSite();
    }

    public String getTitle() {
        return str(1);
    }

    public ByteString getTitleBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasTitle() {
        return has(1);
    }

    public String getExternalLink() {
        return str(2);
    }

    public ByteString getExternalLinkBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasExternalLink() {
        return has(2);
    }

    /**
     * Reads "" when unset; hasSubTitle separates that from an empty value.
     */
    public String getSubTitle() {
        return str(3);
    }

    public ByteString getSubTitleBytes() {
        return ByteString.copyFromUtf8(str(3));
    }

    public boolean hasSubTitle() {
        return has(3);
    }
}
