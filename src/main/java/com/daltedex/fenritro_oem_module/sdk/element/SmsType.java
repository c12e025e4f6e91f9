package com.daltedex.fenritro_oem_module.sdk.element;

/**
 * An SMS classification: a type string and its attached data, neither of which can change.
 */
public class SmsType {
    private final String mType;
    private final String mData;

    public SmsType(String type, String data) {
        mType = type;
        mData = data;
    }

    public String getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }
}
