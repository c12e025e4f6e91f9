// Stand-in for the location SDK's location result (shortened name "e"): an android Location with
// the city and province the location service reports.
package com.amap.api.location;

public class e extends android.location.Location {
    private final String province;
    private final String city;

    public e(String provider, String province, String city) {
        super(provider);
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
