package com.daltedex.phoneservice;

import android.net.Uri;

/**
 * Advertisement data set by subclasses through the protected fields; this class only exposes them,
 * with the scenarios as a raw int.
 */
public abstract class AbsAdvertisement implements ITracking {
    protected int mScenarios;
    protected String mTitle;
    protected String mSubTitle;
    protected Uri mLargeImageUrl;
    protected Uri mSmallImageUrl;
    protected CTUrl mNavigationUrl;
    protected String mTrackingId;

    public int getScenarios() {
        return mScenarios;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public Uri getLargeImageUrl() {
        return mLargeImageUrl;
    }

    public Uri getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public CTUrl getNavigationUrl() {
        return mNavigationUrl;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }
}
