package com.daltedex.phoneservice.netservice;

import android.net.Uri;

import com.daltedex.phoneservice.AbsCallerIdDetail;

public class CallerIdDetail extends AbsCallerIdDetail {
    public CallerIdDetail(long version, String number, String name, String classify, boolean isVip,
            boolean isVerified, Uri logoUrl, String slogan, String warningMessage, int markedCount,
            SurveyInfo survey, Grade[] grades, String popularInfo, PromotionInfo[] promotionInfos,
            Advertisement[] advertisements, ExtraService[] extraServices) {
        mVersion = version;
        mNumber = number;
        mName = name;
        mClassify = classify;
        mIsVip = isVip;
        mIsVerified = isVerified;
        mLogoUrl = logoUrl;
        mSlogan = slogan;
        mWarningMessage = warningMessage;
        mMarkedCount = markedCount;
        mSurvey = survey;
        mGrades = grades;
        mPopularInfo = popularInfo;
        mPromotionInfos = promotionInfos;
        mAdvertisements = advertisements;
        mExtraServices = extraServices;
    }
}
