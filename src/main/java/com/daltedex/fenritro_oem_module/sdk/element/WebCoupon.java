package com.daltedex.fenritro_oem_module.sdk.element;

/**
 * A shop coupon from the online search: its type, its title and the URL that opens it.
 */
public class WebCoupon {
    private final String mType;
    private final String mTitle;
    private final String mCouponUrl;

    public WebCoupon(String type, String title, String couponUrl) {
        mType = type;
        mTitle = title;
        mCouponUrl = couponUrl;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCouponUrl() {
        return mCouponUrl;
    }
}
