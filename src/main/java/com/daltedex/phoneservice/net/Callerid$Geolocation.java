package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Latitude and longitude as fields 1 and 2, both floats sent as fixed32 (wire type 5).
 */
public final class Callerid$Geolocation extends CalleridMessage implements Callerid$GeolocationOrBuilder {
    private static final int[] TYPES = {-1, FLOAT, FLOAT};
    private static final boolean[] REPEATED = {false, false, false};

    public Callerid$Geolocation() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Geolocation_descriptor;
    }

    public static Callerid$Geolocation parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Geolocation) parse(new Callerid$Geolocation(), data);
    }

    public static Callerid$Geolocation parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Geolocation();
    }

    /**
     * Unset reads as 0f, so a missing coordinate and a real 0 look alike here. Check hasLat and
     * hasLng.
     */
    public float getLat() {
        return float32(1);
    }

    public boolean hasLat() {
        return has(1);
    }

    public float getLng() {
        return float32(2);
    }

    public boolean hasLng() {
        return has(2);
    }
}
