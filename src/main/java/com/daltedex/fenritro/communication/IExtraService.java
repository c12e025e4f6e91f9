/*
 * One extra service entry: title and subtitle, type, phone and query numbers, SMS text, an app
 * launch Intent, coordinates, icon URI, source fields and a navigation link.
 */
package com.daltedex.fenritro.communication;

import android.content.Intent;
import android.net.Uri;

import com.daltedex.phoneservice.CTUrl;
import com.daltedex.phoneservice.ITracking;

public interface IExtraService extends ITracking {
    public String getTitle();

    public String getSubTitle();

    public String getType();

    public String getPhoneNumber();

    public String getQueryNumber();

    public String getSmsContent();

    public Intent getLaunchAppIntent();

    public double getLatitude();

    public double getLongitude();

    public Uri getIconUrl();

    public String getSourceTitle();

    public String getSource();

    public CTUrl getNavigationUrl();
}
