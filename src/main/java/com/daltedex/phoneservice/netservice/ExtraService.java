package com.daltedex.phoneservice.netservice;

import android.content.Intent;
import android.net.Uri;

import com.daltedex.phoneservice.AbsExtraService;
import com.daltedex.phoneservice.CTUrl;

public class ExtraService extends AbsExtraService {
    public ExtraService(String type, String title, String subTitle, String smsContent, String phoneNumber,
            double latitude, double longitude, Uri iconUrl, CTUrl navigationUrl, Intent launchAppIntent,
            String source, String sourceTitle) {
        mType = type;
        mTitle = title;
        mSubTitle = subTitle;
        mSmsContent = smsContent;
        mPhoneNumber = phoneNumber;
        mLatitude = latitude;
        mLongitude = longitude;
        mIconUrl = iconUrl;
        mNavigationUrl = navigationUrl;
        mLaunchAppIntent = launchAppIntent;
        mSource = source;
        mSourceTitle = sourceTitle;
    }
}
