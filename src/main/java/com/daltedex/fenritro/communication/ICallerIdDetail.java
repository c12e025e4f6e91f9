/*
 * Read-only caller-id result for one number: version, name, marked count, VIP and verified flags,
 * classification, logo URI, survey, promotions, grades, extra services, warning, slogan and
 * advertisements.
 */
package com.daltedex.fenritro.communication;

import android.net.Uri;

import com.daltedex.phoneservice.ITracking;

public interface ICallerIdDetail extends ITracking {
    String getNumber();

    long getVersion();

    String getName();

    int getMarkedCount();

    boolean isVip();

    String getClassify();

    Uri getLogoUrl();

    String getPopularInfo();

    ISurveyInfo getSurvey();

    boolean isVerified();

    IPromotionInfo[] getPromotionInfos();

    IGrade[] getGrades();

    IExtraService[] getExtraServices();

    String getWarningMessage();

    String getSlogan();

    IAdvertisement[] getAdvertisements();
}
