package com.daltedex.phoneservice.net;

import com.b.b.de;
import com.b.b.df;
import com.b.b.ev;
import com.b.b.fn;

public enum Callerid$Callerid_Request$Service_Type implements fn {
    ONLINE(0, 1),
    OEM(1, 2);

    public static final int OEM_VALUE = 2;
    public static final int ONLINE_VALUE = 1;
    private static final Callerid$Callerid_Request$Service_Type[] VALUES = values();
    private static ev internalValueMap = new ev() {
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

    public static final de getDescriptor() {
        return (de) Callerid$Callerid_Request.getDescriptor().h().get(0);
    }

    public static ev internalGetValueMap() {
        return internalValueMap;
    }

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

    public static Callerid$Callerid_Request$Service_Type valueOf(df desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public final de getDescriptorForType() {
        return getDescriptor();
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public final df getValueDescriptor() {
        return (df) getDescriptor().e().get(this.index);
    }
}
