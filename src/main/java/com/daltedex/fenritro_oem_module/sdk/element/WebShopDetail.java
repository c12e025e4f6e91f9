package com.daltedex.fenritro_oem_module.sdk.element;

import com.daltedex.fenritro.lifeservice.element.WebShopMenu;

import java.util.List;

/**
 * Full detail of one shop from the online search. The number list and the formatted-number list
 * are separate, and nothing here checks that they line up by index.
 */
public class WebShopDetail {
    private final String mId;
    private final String mShopName;
    private final String mTradeCircle;
    private final double mRank;
    private final String mShopLogoUrl;
    private final List<String> mTelNumber;
    private final List<String> mFormatNumbers;
    private final String mAddress;
    private final String mRuntime;
    private final String mOfficialWebsiteUrl;
    private final WebShopMenu mMenu;
    private final List<WebCoupon> mCouponList;

    /**
     * Every list is kept by reference, so a caller who changes one changes this object.
     */
    public WebShopDetail(String id, String shopName, String tradeCircle, double rank, String shopLogoUrl,
            List<String> telNumber, List<String> formatNumbers, String address, String runtime,
            String officialWebsiteUrl, WebShopMenu menu, List<WebCoupon> couponList) {
        mId = id;
        mShopName = shopName;
        mTradeCircle = tradeCircle;
        mRank = rank;
        mShopLogoUrl = shopLogoUrl;
        mTelNumber = telNumber;
        mFormatNumbers = formatNumbers;
        mAddress = address;
        mRuntime = runtime;
        mOfficialWebsiteUrl = officialWebsiteUrl;
        mMenu = menu;
        mCouponList = couponList;
    }

    public String getId() {
        return mId;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getTradeCircle() {
        return mTradeCircle;
    }

    public double getRank() {
        return mRank;
    }

    public String getShopLogoUrl() {
        return mShopLogoUrl;
    }

    public List<String> getTelNumber() {
        return mTelNumber;
    }

    public List<String> getFormatNumbers() {
        return mFormatNumbers;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getRuntime() {
        return mRuntime;
    }

    public String getOfficialWebsiteUrl() {
        return mOfficialWebsiteUrl;
    }

    public WebShopMenu getMenu() {
        return mMenu;
    }

    public List<WebCoupon> getCouponList() {
        return mCouponList;
    }
}
