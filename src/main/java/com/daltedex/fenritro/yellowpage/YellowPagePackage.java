package com.daltedex.fenritro.yellowpage;

/**
 * A city's yellow-page data package, with the main download URL and size, the update URL and the
 * version.
 */
public class YellowPagePackage {
    public String cityId;
    public String cityName;
    public long mainSize;
    public String mainUrl;
    public String updateUrl;
    public int version;

    public YellowPagePackage(String cityId, String cityName, long mainSize, String mainUrl, String updateUrl, int version) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.mainSize = mainSize;
        this.mainUrl = mainUrl;
        this.updateUrl = updateUrl;
        this.version = version;
    }
}
