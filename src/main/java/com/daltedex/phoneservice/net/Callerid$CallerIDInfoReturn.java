package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * A lookup response: repeated Data entries (field 1), an error code (2), an area code (3) and a
 * completion flag (4).
 */
public final class Callerid$CallerIDInfoReturn extends CalleridMessage implements Callerid$CallerIDInfoReturnOrBuilder {
    /**
     * Index 0 is a placeholder so that each index is the field number. Only field 1 holds
     * messages.
     */
    private static final int[] TYPES = {-1, MESSAGE, INT32, STRING, BOOL};
    private static final boolean[] REPEATED = {false, true, false, false, false};

    public Callerid$CallerIDInfoReturn() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_CallerIDInfoReturn_descriptor;
    }

    public static Callerid$CallerIDInfoReturn parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$CallerIDInfoReturn) parse(new Callerid$CallerIDInfoReturn(), data);
    }

    public static Callerid$CallerIDInfoReturn parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$CallerIDInfoReturn();
    }

    @Override
    CalleridMessage newChild(int field) {
        switch (field) {
            case 1:
                return new Callerid$CallerIDInfoReturn$Data();
            default:
                return null;
        }
    }

    /**
     * i must be below getDataCount(), otherwise List.get throws.
     */
    public Callerid$CallerIDInfoReturn$Data getData(int i) {
        return (Callerid$CallerIDInfoReturn$Data) list(1).get(i);
    }

    public int getDataCount() {
        return list(1).size();
    }

    public List getDataList() {
        return list(1);
    }

    public Callerid$CallerIDInfoReturn$DataOrBuilder getDataOrBuilder(int i) {
        return getData(i);
    }

    public List getDataOrBuilderList() {
        return list(1);
    }

    public int getErrorCode() {
        return int32(2);
    }

    public boolean hasErrorCode() {
        return has(2);
    }

    public String getAreaCode() {
        return str(3);
    }

    public ByteString getAreaCodeBytes() {
        return ByteString.copyFromUtf8(str(3));
    }

    public boolean hasAreaCode() {
        return has(3);
    }

    public boolean getComplete() {
        return bool(4);
    }

    public boolean hasComplete() {
        return has(4);
    }
}
