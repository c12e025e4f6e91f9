/*
 * Holds one advertisement's display text, images and navigation target, all set once in the
 * constructor and read through getters, and sends user-behavior events back to the core loader
 * under this advertisement's tracking id.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import android.net.Uri;

import com.daltedex.phoneservice.CTUrl;
import com.daltedex.fenritro.communication.IAdvertisement;
import com.daltedex.fenritro.communication.ICoreLoader;

public class Advertisement implements IAdvertisement {
    /**
     * Used only by trackUserBehavior, so it must be non-null by then or that call throws
     * NullPointerException.
     */
    private ICoreLoader mLoader;
    private int mScenarios;
    private String mTitle;
    private String mSubTitle;
    private Uri mLargeImageUrl;
    private Uri mSmallImageUrl;
    private CTUrl mNavigationUrl;
    private String mTrackingId;

    public Advertisement(ICoreLoader loader, int scenarios, String title, String subTitle, Uri largeImageUrl, Uri smallImageUrl, CTUrl navigationUrl, String trackingId) {
        mLoader = loader;
        mScenarios = scenarios;
        mTitle = title;
        mSubTitle = subTitle;
        mLargeImageUrl = largeImageUrl;
        mSmallImageUrl = smallImageUrl;
        mNavigationUrl = navigationUrl;
        mTrackingId = trackingId;
    }

    @Override
    public Uri getLargeImageUrl() {
        return mLargeImageUrl;
    }

    @Override
    public CTUrl getNavigationUrl() {
        return mNavigationUrl;
    }

    @Override
    public int getScenarios() {
        return mScenarios;
    }

    @Override
    public Uri getSmallImageUrl() {
        return mSmallImageUrl;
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
    public void trackUserBehavior(int behavior) {
        // The behavior code is passed on unchanged, and every event from this object is reported
        // under the tracking id fixed at construction.
        mLoader.trackUserBehavior(mTrackingId, behavior);
    }
}
