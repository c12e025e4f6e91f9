/*
 * Protobuf enum naming the kind of request carried by the request and reply wrappers. Its single
 * constant CALLERID travels as wire number 1. Descriptor lookups go through the first enum type
 * declared at file level in Callerid. valueOf(int) and the lite value map turn wire numbers into
 * constants.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Callerid$Req_Type implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number): CALLERID sits at index 0 and is sent as 1.
     */
    CALLERID(0, 1);

    public static final int CALLERID_VALUE = 1;
    private static final Callerid$Req_Type[] VALUES = values();
    /**
     * Given to the protobuf runtime through internalGetValueMap(); it defers to valueOf(int).
     */
    private static Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
        public Callerid$Req_Type findValueByNumber(int number) {
            return Callerid$Req_Type.valueOf(number);
        }
    };
    private final int index;
    private final int value;

    private Callerid$Req_Type(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public static final EnumDescriptor getDescriptor() {
        return (EnumDescriptor) Callerid.getDescriptor().getEnumTypes().get(0);
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Only 1 maps to CALLERID; any other number, such as 0 or 2, returns null, so callers must
     * check for null.
     */
    public static Callerid$Req_Type valueOf(int value) {
        switch (value) {
            case 1:
                return CALLERID;
            default:
                return null;
        }
    }

    /**
     * A descriptor from another enum type throws; otherwise the descriptor's index selects from
     * VALUES.
     */
    public static Callerid$Req_Type valueOf(EnumValueDescriptor desc) {
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Uses the position index, so CALLERID resolves to entry 0 of the value list, while
     * getNumber() returns 1.
     */
    public final EnumValueDescriptor getValueDescriptor() {
        return (EnumValueDescriptor) getDescriptor().getValues().get(this.index);
    }
}
