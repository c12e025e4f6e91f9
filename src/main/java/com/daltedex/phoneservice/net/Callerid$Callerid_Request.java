package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * A lookup request carrying an auth token, flags for which extras to return, cell and location
 * values, phone numbers and a service type.
 */
public final class Callerid$Callerid_Request extends CalleridMessage implements Callerid$Callerid_RequestOrBuilder {
    /**
     * Index equals field number. Field 11 is the only repeated field, and field 16 holds the
     * enum's int number.
     */
    private static final int[] TYPES = {-1, STRING, BOOL, BOOL, STRING, INT32, INT32, INT32, BOOL, INT32, INT32, STRING, BOOL, BOOL, BOOL, INT32, ENUM};
    private static final boolean[] REPEATED = {false, false, false, false, false, false, false, false, false, false, false, true, false, false, false, false, false};

    public Callerid$Callerid_Request() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_Callerid_Request_descriptor;
    }

    public static Callerid$Callerid_Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$Callerid_Request) parse(new Callerid$Callerid_Request(), data);
    }

    public static Callerid$Callerid_Request parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$Callerid_Request();
    }

    public String getAuthToken() {
        return str(1);
    }

    public ByteString getAuthTokenBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasAuthToken() {
        return has(1);
    }

    public boolean getSurvey() {
        return bool(2);
    }

    public boolean hasSurvey() {
        return has(2);
    }

    public boolean getNeedSlots() {
        return bool(3);
    }

    public boolean hasNeedSlots() {
        return has(3);
    }

    public String getNetworkMnc() {
        return str(4);
    }

    public ByteString getNetworkMncBytes() {
        return ByteString.copyFromUtf8(str(4));
    }

    public boolean hasNetworkMnc() {
        return has(4);
    }

    public int getCid() {
        return int32(5);
    }

    public boolean hasCid() {
        return has(5);
    }

    public int getLac() {
        return int32(6);
    }

    public boolean hasLac() {
        return has(6);
    }

    public int getBaseId() {
        return int32(7);
    }

    public boolean hasBaseId() {
        return has(7);
    }

    public boolean getRoaming() {
        return bool(8);
    }

    public boolean hasRoaming() {
        return has(8);
    }

    public int getLatitude() {
        return int32(9);
    }

    public boolean hasLatitude() {
        return has(9);
    }

    public int getLongtitude() {
        return int32(10);
    }

    public boolean hasLongtitude() {
        return has(10);
    }

    /**
     * Phones is a repeated string field. i must be below getPhonesCount().
     */
    public String getPhones(int i) {
        return (String) list(11).get(i);
    }

    public int getPhonesCount() {
        return list(11).size();
    }

    public List getPhonesList() {
        return list(11);
    }

    public ByteString getPhonesBytes(int i) {
        return ByteString.copyFromUtf8(getPhones(i));
    }

    public boolean getGuess() {
        return bool(12);
    }

    public boolean hasGuess() {
        return has(12);
    }

    public boolean getNeedAdvertisement() {
        return bool(13);
    }

    public boolean hasNeedAdvertisement() {
        return has(13);
    }

    public boolean getNeedPromotion() {
        return bool(14);
    }

    public boolean hasNeedPromotion() {
        return has(14);
    }

    public int getVersion() {
        return int32(15);
    }

    public boolean hasVersion() {
        return has(15);
    }

    public Callerid$Callerid_Request$Service_Type getServiceType() {
        // An unset field and a number with no enum constant both fall back to ONLINE. Only
        // hasServiceType tells them apart.
        Callerid$Callerid_Request$Service_Type v = has(16) ? Callerid$Callerid_Request$Service_Type.valueOf(int32(16)) : null;
        return v != null ? v : Callerid$Callerid_Request$Service_Type.ONLINE;
    }

    public boolean hasServiceType() {
        return has(16);
    }

    /**
     * Each builder wraps its own new message, and its setters write straight into it.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends CalleridMessage.Builder {
        Builder() {
            super(new Callerid$Callerid_Request());
        }

        public Builder setAuthToken(String value) {
            message.set(1, value);
            return this;
        }

        public Builder setSurvey(boolean value) {
            message.set(2, value);
            return this;
        }

        public Builder setNeedSlots(boolean value) {
            message.set(3, value);
            return this;
        }

        public Builder setNetworkMnc(String value) {
            message.set(4, value);
            return this;
        }

        public Builder setCid(int value) {
            message.set(5, value);
            return this;
        }

        public Builder setLac(int value) {
            message.set(6, value);
            return this;
        }

        public Builder setBaseId(int value) {
            message.set(7, value);
            return this;
        }

        public Builder setRoaming(boolean value) {
            message.set(8, value);
            return this;
        }

        public Builder setLatitude(int value) {
            message.set(9, value);
            return this;
        }

        public Builder setLongtitude(int value) {
            message.set(10, value);
            return this;
        }

        /**
         * Appends without checking, so adding the same number twice stores it twice.
         */
        public Builder addPhones(String value) {
            message.add(11, value);
            return this;
        }

        public Builder setGuess(boolean value) {
            message.set(12, value);
            return this;
        }

        public Builder setNeedAdvertisement(boolean value) {
            message.set(13, value);
            return this;
        }

        public Builder setNeedPromotion(boolean value) {
            message.set(14, value);
            return this;
        }

        public Builder setVersion(int value) {
            message.set(15, value);
            return this;
        }

        /**
         * Stores value.getNumber(). A null value throws NullPointerException.
         */
        public Builder setServiceType(Callerid$Callerid_Request$Service_Type value) {
            message.set(16, value.getNumber());
            return this;
        }

        @Override
        public Callerid$Callerid_Request build() {
            return (Callerid$Callerid_Request) super.build();
        }
    }
}
