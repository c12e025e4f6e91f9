package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A message holding address text (field 1) and a Geolocation (field 2).
 */
public final class Callerid$Address extends CalleridMessage implements Callerid$AddressOrBuilder {
    /**
     * Index 0 is a placeholder so that array indexes equal field numbers. TYPES and REPEATED must
     * stay the same length.
     */
    private static final int[] TYPES = {-1, STRING, MESSAGE};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$Address() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Address_descriptor;
    }

    public static Callerid$Address parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Address) parse(new Callerid$Address(), data);
    }

    public static Callerid$Address parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Address();
    }

    @Override
    CalleridMessage newChild(int field) {
        switch (field) {
            case 2:
                return new Callerid$Geolocation();
            default:
                return null;
        }
    }

    public String getAddress() {
        return str(1);
    }

    public ByteString getAddressBytes() {
        // Re-encodes the string as UTF-8 on every call.
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasAddress() {
        return has(1);
    }

    public Callerid$Geolocation getLoc() {
        return (Callerid$Geolocation) message(2);
    }

    public Callerid$GeolocationOrBuilder getLocOrBuilder() {
        return getLoc();
    }

    public boolean hasLoc() {
        return has(2);
    }
}
