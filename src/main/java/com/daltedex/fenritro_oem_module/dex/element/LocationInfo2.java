/*
 * Holds a city, an address and coordinates for one location, set once at construction. Latitude
 * and longitude are boxed Double, so either may be null, and unboxing a null into a double throws
 * NullPointerException.
 */
package com.daltedex.fenritro_oem_module.dex.element;

import com.daltedex.fenritro.communication.ILocationInfo;

public class LocationInfo2 implements ILocationInfo {
    private String mCity;
    private Double mLatitude;
    private Double mLongitude;
    private String mAddress;

    public LocationInfo2(String city, Double latitude, Double longitude, String address) {
        mCity = city;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public Double getLatitude() {
        return mLatitude;
    }

    @Override
    public Double getLongitude() {
        return mLongitude;
    }
}
