/*
 * Bundles one caller-ID lookup result: identity, classification, branding, warning and popularity
 * text, VIP and verified flags, a marked count, and the nested grades, survey, promotions,
 * advertisements and extra services built from the other classes in this package. Every value is
 * set once through the constructor and there are no setters. Arrays are stored and returned as the
 * same references passed in, so a caller that edits a returned array changes what every later
 * caller sees, and a null argument comes back as null.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import android.net.Uri;

import com.daltedex.fenritro.communication.ICallerIdDetail;

public class CallerIdDetail implements ICallerIdDetail {
    private long mVersion;
    private String mNumber;
    private String mName;
    private String mClassify;
    private Uri mLogoUrl;
    private String mSlogan;
    private String mWarningMessage;
    private String mPopularInfo;
    private Grade[] mGrades;
    private boolean mIsVip;
    private boolean mIsVerified;
    /**
     * Stored as given with no range check.
     */
    private int mMarkedCount;
    private SurveyInfo mSurvey;
    private PromotionInfo[] mPromotionInfos;
    private Advertisement[] mAdvertisements;
    private ExtraService[] mExtraServices;
    private String mTrackingId;

    /**
     * Arguments bind by position: several adjacent Strings and the isVip and isVerified pair can
     * be swapped without a compile error, so call sites must follow this exact order.
     */
    public CallerIdDetail(long version, String number, String name, String classify, Uri logoUrl, String slogan, String warningMessage, String popularInfo, Grade[] grades, boolean isVip, boolean isVerified, int markedCount, SurveyInfo survey, PromotionInfo[] promotionInfos, Advertisement[] advertisements, ExtraService[] extraServices, String trackingId) {
        mVersion = version;
        mNumber = number;
        mName = name;
        mClassify = classify;
        mLogoUrl = logoUrl;
        mSlogan = slogan;
        mWarningMessage = warningMessage;
        mPopularInfo = popularInfo;
        mGrades = grades;
        mIsVip = isVip;
        mIsVerified = isVerified;
        mMarkedCount = markedCount;
        mSurvey = survey;
        mPromotionInfos = promotionInfos;
        mAdvertisements = advertisements;
        mExtraServices = extraServices;
        mTrackingId = trackingId;
    }

    @Override
    public Advertisement[] getAdvertisements() {
        return mAdvertisements;
    }

    @Override
    public String getClassify() {
        return mClassify;
    }

    @Override
    public ExtraService[] getExtraServices() {
        return mExtraServices;
    }

    @Override
    public Grade[] getGrades() {
        return mGrades;
    }

    @Override
    public Uri getLogoUrl() {
        return mLogoUrl;
    }

    @Override
    public int getMarkedCount() {
        return mMarkedCount;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getNumber() {
        return mNumber;
    }

    @Override
    public String getPopularInfo() {
        return mPopularInfo;
    }

    @Override
    public PromotionInfo[] getPromotionInfos() {
        return mPromotionInfos;
    }

    @Override
    public String getSlogan() {
        return mSlogan;
    }

    @Override
    public SurveyInfo getSurvey() {
        return mSurvey;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }

    @Override
    public long getVersion() {
        return mVersion;
    }

    @Override
    public String getWarningMessage() {
        return mWarningMessage;
    }

    @Override
    public boolean isVerified() {
        return mIsVerified;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }
}
