package com.daltedex.phoneservice.net;

import com.b.b.de;
import com.b.b.df;
import com.b.b.ev;
import com.b.b.fn;

public enum Callerid$Req_Type implements fn {
    CALLERID(0, 1);

    public static final int CALLERID_VALUE = 1;
    private static final Callerid$Req_Type[] VALUES = values();
    private static ev internalValueMap = new ev() {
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

    public static final de getDescriptor() {
        return (de) Callerid.getDescriptor().e().get(0);
    }

    public static ev internalGetValueMap() {
        return internalValueMap;
    }

    public static Callerid$Req_Type valueOf(int value) {
        switch (value) {
            case 1:
                return CALLERID;
            default:
                return null;
        }
    }

    public static Callerid$Req_Type valueOf(df desc) {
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
