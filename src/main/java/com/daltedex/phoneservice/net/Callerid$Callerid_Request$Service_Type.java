/*
 * Protobuf enum for the service type of the caller-ID request, with two constants. Each constant
 * keeps its descriptor position (index) apart from its wire number (value). valueOf(int) and the
 * lite value map turn wire numbers into constants. The descriptor methods resolve through the
 * request message's descriptor.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Callerid$Callerid_Request$Service_Type implements ProtocolMessageEnum {
    /**
     * Arguments are (descriptor index, wire number). ONLINE is index 0 and is sent as 1; OEM is
     * index 1 and is sent as 2.
     */
    ONLINE(0, 1),
    OEM(1, 2);

    public static final int OEM_VALUE = 2;
    public static final int ONLINE_VALUE = 1;
    private static final Callerid$Callerid_Request$Service_Type[] VALUES = values();
    /**
     * Lookup given to the protobuf runtime through internalGetValueMap(); it defers to
     * valueOf(int), so an unknown number yields null.
     */
    private static Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
        public Callerid$Callerid_Request$Service_Type findValueByNumber(int number) {
            return Callerid$Callerid_Request$Service_Type.valueOf(number);
        }
    };
    private final int index;
    private final int value;

    private Callerid$Callerid_Request$Service_Type(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public static final EnumDescriptor getDescriptor() {
        return (EnumDescriptor) Callerid$Callerid_Request.getDescriptor().getEnumTypes().get(0);
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Maps a wire number to its constant: 1 gives ONLINE and 2 gives OEM. Any other number,
     * including 0, gives null, so callers must check for null.
     */
    public static Callerid$Callerid_Request$Service_Type valueOf(int value) {
        switch (value) {
            case 1:
                return ONLINE;
            case 2:
                return OEM;
            default:
                return null;
        }
    }

    /**
     * Rejects a descriptor from another enum type before using its index to pick from VALUES.
     */
    public static Callerid$Callerid_Request$Service_Type valueOf(EnumValueDescriptor desc) {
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
     * Uses the position index, not the wire number. For OEM that is entry 1 of the descriptor's
     * value list, although getNumber() returns 2.
     */
    public final EnumValueDescriptor getValueDescriptor() {
        return (EnumValueDescriptor) getDescriptor().getValues().get(this.index);
    }
}
