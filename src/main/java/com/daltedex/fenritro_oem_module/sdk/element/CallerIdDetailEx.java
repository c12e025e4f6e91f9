package com.daltedex.fenritro_oem_module.sdk.element;

import android.net.Uri;

import com.daltedex.fenritro.communication.IAdvertisement;
import com.daltedex.fenritro.communication.IExtraService;
import com.daltedex.fenritro.communication.IGrade;
import com.daltedex.fenritro.communication.IPromotionInfo;
import com.daltedex.fenritro.communication.ISurveyInfo;

/** A caller id with the online extras (grades, survey, promotions, advertisements, services). */
public class CallerIdDetailEx extends CallerIdDetail {
    private final IGrade[] mGrades;
    private final ISurveyInfo mSurvey;
    private final IPromotionInfo[] mPromotionInfos;
    private final IAdvertisement[] mAdvertisements;
    private final IExtraService[] mExtraServices;

    /**
     * The extra arrays are kept by reference, not copied, so changes through the getters show
     * here. They are null for marked, offline and empty results.
     */
    public CallerIdDetailEx(String number, String name, String classify, boolean isVip, boolean isVerified,
            Uri logoUrl, String slogan, String warningMessage, int markedCount, int source, IGrade[] grades,
            ISurveyInfo survey, IPromotionInfo[] promotionInfos, IAdvertisement[] advertisements,
            IExtraService[] extraServices) {
        super(number, name, classify, isVip, isVerified, logoUrl, slogan, warningMessage, markedCount, source);
        mGrades = grades;
        mSurvey = survey;
        mPromotionInfos = promotionInfos;
        mAdvertisements = advertisements;
        mExtraServices = extraServices;
    }

    public IGrade[] getGrades() {
        return mGrades;
    }

    public ISurveyInfo getSurvey() {
        return mSurvey;
    }

    public IPromotionInfo[] getPromotionInfos() {
        return mPromotionInfos;
    }

    public IAdvertisement[] getAdvertisements() {
        return mAdvertisements;
    }

    public IExtraService[] getExtraServices() {
        return mExtraServices;
    }
}
