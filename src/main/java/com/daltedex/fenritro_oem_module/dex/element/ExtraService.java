/*
 * Describes one extra action offered for a looked-up number, carrying what such an action may
 * need: SMS text, a phone number, coordinates, an icon, a navigation URL, an app-launch intent and
 * source labels. Fields are set once by the constructor and read through getters. The type string
 * is passed through as given, and this class never checks which fields are filled for it.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import android.content.Intent;
import android.net.Uri;

import com.daltedex.phoneservice.CTUrl;
import com.daltedex.fenritro.communication.ICoreLoader;
import com.daltedex.fenritro.communication.IExtraService;

public class ExtraService implements IExtraService {
    private String mQueryNumber;
    private String mType;
    private String mTitle;
    private String mSubTitle;
    private String mSmsContent;
    private String mPhoneNumber;
    /**
     * Primitive doubles cannot be null, so an unknown position has to reach this class as some
     * numeric value chosen by the caller.
     */
    private double mLatitude;
    private double mLongitude;
    private Uri mIconUrl;
    private CTUrl mNavigationUrl;
    /**
     * Returned as the same Intent object, so changes made through getLaunchAppIntent alter this
     * service's intent.
     */
    private Intent mLauchAppIntent;
    private String mSource;
    private String mSourceTitle;
    private String mTrackingId;


    /**
     * Latitude and longitude are adjacent doubles, and many arguments are adjacent Strings, so
     * swapped arguments compile silently and call sites must follow this order.
     */
    public ExtraService(ICoreLoader loader, String queryNumber, String type, String title, String subTitle, String smsContent, String phoneNumber, double latitude, double longitude, Uri iconUrl, CTUrl naviationUrl, Intent lauchAppIntent, String source, String sourceTitle, String trackingId) {
        mQueryNumber = queryNumber;
        mType = type;
        mTitle = title;
        mSubTitle = subTitle;
        mSmsContent = smsContent;
        mPhoneNumber = phoneNumber;
        mLatitude = latitude;
        mLongitude = longitude;
        mIconUrl = iconUrl;
        mNavigationUrl = naviationUrl;
        mLauchAppIntent = lauchAppIntent;
        mSource = source;
        mSourceTitle = sourceTitle;
        mTrackingId = trackingId;
    }

    @Override
    public Uri getIconUrl() {
        return mIconUrl;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public Intent getLaunchAppIntent() {
        return mLauchAppIntent;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public CTUrl getNavigationUrl() {
        return mNavigationUrl;
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public String getQueryNumber() {
        return mQueryNumber;
    }

    @Override
    public String getSmsContent() {
        return mSmsContent;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public String getSourceTitle() {
        return mSourceTitle;
    }

    @Override
    public String getSubTitle() {
        return mSubTitle;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getTrackingId() {
        return mTrackingId;
    }

    @Override
    public String getType() {
        return mType;
    }
}
