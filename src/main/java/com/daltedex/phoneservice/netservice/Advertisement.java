package com.daltedex.phoneservice.netservice;

import android.net.Uri;

import com.daltedex.phoneservice.AbsAdvertisement;
import com.daltedex.phoneservice.CTUrl;

public class Advertisement extends AbsAdvertisement {
    public Advertisement(int scenarios, String title, String subTitle, Uri largeImageUrl, Uri smallImageUrl, CTUrl navigationUrl) {
        mScenarios = scenarios;
        mTitle = title;
        mSubTitle = subTitle;
        mLargeImageUrl = largeImageUrl;
        mSmallImageUrl = smallImageUrl;
        mNavigationUrl = navigationUrl;
    }
}
