/*
 * Read-only view of one advertisement: a scenario value, title and subtitle text, small and large
 * image URIs, a navigation link, and a tracking hook.
 */
package com.daltedex.fenritro.communication;

import android.net.Uri;

import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.ITracking;

public interface IAdvertisement extends ITracking {
    public int getScenarios();

    public String getTitle();

    public String getSubTitle();

    public Uri getSmallImageUrl();

    public Uri getLargeImageUrl();

    public CTUrl getNavigationUrl();
    
    /**
     * Takes an integer action code for the user's behavior.
     */
    public void trackUserBehavior(int action);
}
