package com.daltedex.phoneservice;

import android.content.Intent;
import android.net.Uri;

/**
 * An extra service offered for a caller, set by subclasses. It may carry SMS text, a phone number,
 * a position, an icon, a URL and an app-launch intent; the subclass decides which ones are filled.
 */
public abstract class AbsExtraService implements ITracking {
    protected String mType;
    protected String mTitle;
    protected String mSubTitle;
    protected String mSmsContent;
    protected String mPhoneNumber;
    protected double mLatitude;
    protected double mLongitude;
    protected Uri mIconUrl;
    protected CTUrl mNavigationUrl;
    protected Intent mLaunchAppIntent;
    protected String mSource;
    protected String mSourceTitle;
    protected String mTrackingId;

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getSmsContent() {
        return mSmsContent;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public Uri getIconUrl() {
        return mIconUrl;
    }

    public CTUrl getNavigationUrl() {
        return mNavigationUrl;
    }

    public Intent getLaunchAppIntent() {
        return mLaunchAppIntent;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourceTitle() {
        return mSourceTitle;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }
}
