package com.daltedex.phoneservice.webview;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.daltedex.fenritro.communication.ILocationCallback;

/** Last known position of the phone, with the city and address the host has set. */
public class LocateManager {
    /**
     * Coordinates are null when no fix was available. City and addr are empty when LocalStorage is
     * not initialized.
     */
    public static class LocationInfo {
        public String city;
        public Double latitude;
        public Double longitude;
        public String addr;

        LocationInfo(String city, Double latitude, Double longitude, String addr) {
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
            this.addr = addr;
        }
    }

    private final Context mContext;
    private LocationManager mLocationManager;
    private String mProvider;

    public LocateManager(Context context) {
        mContext = context;
    }

    /**
     * Prefers the network provider when it is enabled, and otherwise falls back to GPS even if GPS
     * is off.
     */
    public void initGPSProvider(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            mProvider = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        }
    }

    /**
     * Checks the chosen provider again, since it can be switched off after the choice was made.
     */
    public boolean isLocationServiceAvailable() {
        return mLocationManager != null && mProvider != null && mLocationManager.isProviderEnabled(mProvider);
    }

    public LocationInfo getLatestLocationInfo() {
        Location location = null;
        if (isLocationServiceAvailable()) {
            try {
                location = mLocationManager.getLastKnownLocation(mProvider);
            } catch (SecurityException e) {
                location = null;
            }
        }
        String city = LocalStorage.isInitialized() ? LocalStorage.getInst().get("city") : "";
        String addr = LocalStorage.isInitialized() ? LocalStorage.getInst().get("native_param_location") : "";
        return new LocationInfo(city, location != null ? location.getLatitude() : null,
                location != null ? location.getLongitude() : null, addr);
    }

    /**
     * Sets up the provider on first use and again after destroy. The callback is skipped when
     * there is no fix.
     */
    public void update(ILocationCallback callback) {
        if (mLocationManager == null) {
            initGPSProvider(mContext);
        }
        LocationInfo info = getLatestLocationInfo();
        if (callback != null && info.latitude != null) {
            callback.locationUpdate(info.addr, info.city, info.latitude, info.longitude);
        }
    }

    public void destroy() {
        mLocationManager = null;
    }
}
