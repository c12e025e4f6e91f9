package com.daltedex.phoneservice;

/**
 * Subclasses fill these fields. Each getter returns the field as set, which is null if it was
 * never assigned.
 */
public abstract class AbsPromotionInfo implements ITracking {
    protected String mShortTip;
    protected String mLongTip;
    protected int mColor;
    protected String mTrackingId;

    public String getShortTip() {
        return mShortTip;
    }

    public String getLongTip() {
        return mLongTip;
    }

    public int preferredColor() {
        return mColor;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }
}
