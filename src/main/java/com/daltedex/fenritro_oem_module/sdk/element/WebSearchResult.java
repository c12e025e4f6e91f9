package com.daltedex.fenritro_oem_module.sdk.element;

import java.util.List;

/**
 * One shop row of an online search page. isLastPage tells whether more pages follow, and the
 * distance is passed through as given.
 */
public class WebSearchResult {
    private final String mId;
    private final String mShopName;
    private final String mTelNumber;
    private final String mFormatNumber;
    private final String mShopLogoUrl;
    private final double mDistance;
    private final boolean mHasCoupon;
    private final boolean mHasDeal;
    private final boolean mIsLastPage;
    private final List<WebHitInfo> mHitInfo;

    /**
     * The hit list is kept by reference, so later changes to it by the caller show through
     * getHitInfo.
     */
    public WebSearchResult(String id, String shopName, String telNumber, String formatNumber, String shopLogoUrl,
            double distance, boolean hasCoupon, boolean hasDeal, boolean isLastPage, List<WebHitInfo> hitInfo) {
        mId = id;
        mShopName = shopName;
        mTelNumber = telNumber;
        mFormatNumber = formatNumber;
        mShopLogoUrl = shopLogoUrl;
        mDistance = distance;
        mHasCoupon = hasCoupon;
        mHasDeal = hasDeal;
        mIsLastPage = isLastPage;
        mHitInfo = hitInfo;
    }

    public String getId() {
        return mId;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getTelNumber() {
        return mTelNumber;
    }

    public String getFormatNumber() {
        return mFormatNumber;
    }

    public String getShopLogoUrl() {
        return mShopLogoUrl;
    }

    public double getDistance() {
        return mDistance;
    }

    public boolean hasCoupon() {
        return mHasCoupon;
    }

    public boolean hasDeal() {
        return mHasDeal;
    }

    public boolean isLastPage() {
        return mIsLastPage;
    }

    public List<WebHitInfo> getHitInfo() {
        return mHitInfo;
    }
}
