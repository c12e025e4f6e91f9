/*
 * Carries a short and a long promotional tip, a preferred color as an int and a tracking id, all
 * fixed at construction and returned unchanged.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import com.daltedex.fenritro.communication.IPromotionInfo;

public class PromotionInfo implements IPromotionInfo {
    private String mLongTip;
    private String mShortTip;
    private int mColor;
    private String mTrackingId;

    /**
     * Takes the short tip before the long one, the reverse of the field order; both are Strings,
     * so a swap compiles without error.
     */
    public PromotionInfo(String shortTip, String longTip, int color, String trackingId) {
        mShortTip = shortTip;
        mLongTip = longTip;
        mColor = color;
        mTrackingId = trackingId;
    }

    @Override
    public String getLongTip() {
        return mLongTip;
    }

    @Override
    public String getShortTip() {
        return mShortTip;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }

    @Override
    public int preferredColor() {
        return mColor;
    }
}
