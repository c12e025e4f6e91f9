/*
 * Decides whether a banner or entry should be shown on this device, for the current city and at
 * the current time. fromJson turns a JSON filter object into an instance, converting seconds to
 * milliseconds. isAvailable then checks the filter in order: platform, closed cities, open cities,
 * then the start and end of the time window.
 */
package com.daltedex.touchlife.model;

import android.text.TextUtils;

import com.daltedex.touchlife.TouchLifeManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayFilter {
    public boolean isAndroid;
    public ArrayList closeCities;
    public ArrayList openCities;
    public long start;// 以毫秒计
    public long duration;
    public int minApiLevel;
    public int maxApiLevel;
    public int minZip;
    public int maxZip;
    public int minVersion;
    public int maxVersion;

    public DisplayFilter(boolean isAndroid, ArrayList closeCities, ArrayList openCities,
            long start, long duration, int minApiLevel, int maxApiLevel, int minZip, int maxZip,
            int minVersion, int maxVersion) {
        super();
        this.isAndroid = isAndroid;
        this.closeCities = closeCities;
        this.openCities = openCities;
        this.start = start;
        this.duration = duration;
        this.minApiLevel = minApiLevel;
        this.maxApiLevel = maxApiLevel;
        this.minZip = minZip;
        this.maxZip = maxZip;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    public static DisplayFilter fromJson(JSONObject json) {
        if (json == null) return null;

        String os;
        boolean isAndroid;
        JSONArray jsonCloseCities;
        ArrayList closeCities;
        JSONArray jsonOpenCities;
        ArrayList openCities;
        long start;
        long duration;
        int minApiLevel;
        int maxApiLevel;
        int minZip;
        int maxZip;
        int minVersion;
        int maxVersion;

        // A missing os key counts as Android. Any other value, including "android" in lower case,
        // marks the filter as not for this platform.
        os = json.optString("os", "Android");
        isAndroid = "Android".equals(os);

        jsonCloseCities = json.optJSONArray("closeCities");
        closeCities = new ArrayList();
        // Both city lists are always non-null lists of non-empty strings, which lets isAvailable
        // iterate them without null checks.
        if (jsonCloseCities instanceof JSONArray) {
            for (int i = 0; i < jsonCloseCities.length(); ++i) {
                String city = jsonCloseCities.optString(i);
                if (!TextUtils.isEmpty(city)) {
                    closeCities.add(city);
                }
            }
        }

        jsonOpenCities = json.optJSONArray("openCities");
        openCities = new ArrayList();
        if (jsonOpenCities instanceof JSONArray) {
            for (int i = 0; i < jsonOpenCities.length(); ++i) {
                String city = jsonOpenCities.optString(i);
                if (!TextUtils.isEmpty(city)) {
                    openCities.add(city);
                }
            }
        }

        // start and duration are given in seconds, so a start of 3600 becomes 3600000 ms. A
        // missing key stays 0, which isAvailable treats as no limit.
        start = 1000 * json.optLong("start");
        duration = 1000 * json.optLong("duration");
        minApiLevel = json.optInt("minApiLevel");
        maxApiLevel = json.optInt("maxApiLevel");

        minZip = json.optInt("minZip");
        maxZip = json.optInt("maxZip");
        minVersion = json.optInt("minVersion");
        maxVersion = json.optInt("maxVersion");

        return new DisplayFilter(isAndroid, closeCities, openCities, start, duration, minApiLevel,
                maxApiLevel, minZip, maxZip, minVersion, maxVersion);
    }

    /**
     * Returns true for a null filter, so items without a filter always show. Otherwise, the city
     * stored under the key "city" in TouchLifeManager's assist store drives the city rules. When
     * no city is stored, closed-city rules never match, but a non-empty open-city list rejects the
     * item.
     */
    public static boolean isAvailable(DisplayFilter filter) {
        if (filter == null) return true;
        if (!filter.isAndroid) return false;

        String city = TouchLifeManager.getAssist().getKeyString("city", null);
        for (Object closeCity : filter.closeCities) {
            if (city != null && city.equals((String) closeCity)) return false;
        }

        if (filter.openCities.size() > 0) {
            boolean open = false;
            for (Object openCity : filter.openCities) {
                if (city != null && city.equals((String) openCity)) {
                    open = true;
                    break;
                }
            }
            if (!open) return false;
        }

        long now = System.currentTimeMillis();
        long start = filter.start;
        long duration = filter.duration;

        // Example with now = 10000: start 20000 hides the item. Start 5000 with duration 3000 ends
        // at 8000 and hides it. Duration 0 leaves the window open-ended after start.
        if (start != 0l && start > now) return false;
        if (start != 0l && duration != 0l && start + duration < now) return false;
        return true;
    }
}
