package com.daltedex.fenritro_oem_module.sdk.element;

/**
 * The sender of an SMS, with its display name and a logo given both by name and by file path.
 */
public class SMSCallerIdDetail {
    private final String mNumber;
    private final String mName;
    private final String mLogoName;
    private final String mLogoPath;

    public SMSCallerIdDetail(String number, String name, String logoName, String logoPath) {
        mNumber = number;
        mName = name;
        mLogoName = logoName;
        mLogoPath = logoPath;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getName() {
        return mName;
    }

    public String getLogoName() {
        return mLogoName;
    }

    public String getLogoPath() {
        return mLogoPath;
    }
}
