package com.daltedex.fenritro_oem_module.sdk.element;

import android.net.Uri;

/**
 * A caller id answer. getSource tells which lookup produced it, and any field that lookup did not
 * supply is null, false or zero.
 */
public class CallerIdDetail {
    /**
     * Where a detail came from: nothing found, the offline yellow pages, the online service, or
     * the user's own mark.
     */
    public static final int SOURCE_EMPTY = 0;
    public static final int SOURCE_OFFLINE = 1;
    public static final int SOURCE_ONLINE = 2;
    public static final int SOURCE_CUSTOMIZED = 3;

    private final String mNumber;
    private final String mName;
    private final String mClassify;
    private final boolean mIsVip;
    private final boolean mIsVerified;
    private final Uri mLogoUrl;
    private final String mSlogan;
    private final String mWarningMessage;
    private final int mMarkedCount;
    private final int mSource;

    public CallerIdDetail(String number, String name, String classify, boolean isVip, boolean isVerified,
            Uri logoUrl, String slogan, String warningMessage, int markedCount, int source) {
        mNumber = number;
        mName = name;
        mClassify = classify;
        mIsVip = isVip;
        mIsVerified = isVerified;
        mLogoUrl = logoUrl;
        mSlogan = slogan;
        mWarningMessage = warningMessage;
        mMarkedCount = markedCount;
        mSource = source;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getName() {
        return mName;
    }

    public String getClassify() {
        return mClassify;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public boolean isVerified() {
        return mIsVerified;
    }

    public Uri getLogoUrl() {
        return mLogoUrl;
    }

    public String getSlogan() {
        return mSlogan;
    }

    public String getWarningMessage() {
        return mWarningMessage;
    }

    public int getMarkedCount() {
        return mMarkedCount;
    }

    public int getSource() {
        return mSource;
    }
}
