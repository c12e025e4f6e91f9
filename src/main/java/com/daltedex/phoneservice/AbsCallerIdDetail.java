package com.daltedex.phoneservice;

import android.net.Uri;

/**
 * Caller id data set by subclasses through the protected fields. Some getter names differ from
 * their fields: getSlogn returns mSlogan, getGrade the grades and getPromotionInfo the promotions.
 * Renaming them changes the public API.
 */
public abstract class AbsCallerIdDetail implements ITracking {
    protected long mVersion;
    protected String mNumber;
    protected String mName;
    protected String mClassify;
    protected boolean mIsVip;
    protected boolean mIsVerified;
    protected Uri mLogoUrl;
    protected String mSlogan;
    protected String mWarningMessage;
    protected int mMarkedCount;
    protected String mPopularInfo;
    protected AbsSurveyInfo mSurvey;
    protected AbsGrade[] mGrades;
    protected AbsPromotionInfo[] mPromotionInfos;
    protected AbsAdvertisement[] mAdvertisements;
    protected AbsExtraService[] mExtraServices;
    protected String mTrackingId;

    public long getVersion() {
        return mVersion;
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

    public String getSlogn() {
        return mSlogan;
    }

    public String getWarningMessage() {
        return mWarningMessage;
    }

    public int getMarkedCount() {
        return mMarkedCount;
    }

    public String getPopularInfo() {
        return mPopularInfo;
    }

    public AbsSurveyInfo getSurvey() {
        return mSurvey;
    }

    public AbsGrade[] getGrade() {
        return mGrades;
    }

    public AbsPromotionInfo[] getPromotionInfo() {
        return mPromotionInfos;
    }

    public AbsAdvertisement[] getAdvertisements() {
        return mAdvertisements;
    }

    public AbsExtraService[] getExtraServices() {
        return mExtraServices;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }
}
