package com.daltedex.fenritro_oem_module.sdk;

import com.daltedex.fenritro_oem_module.sdk.element.CityCacheUtil;

import java.util.ArrayList;
import java.util.List;

/** Cities the online yellow-page search serves: the cities of the life-service city map. */
public class WebSearchManager {
    /**
     * Returns a new list of the city map's keys, which are city names; it is empty until
     * CityCacheUtil is initialized.
     */
    public List getWebCities() {
        List<String> cities = new ArrayList<String>();
        if (CityCacheUtil.cityIdMap != null) {
            cities.addAll(CityCacheUtil.cityIdMap.keySet());
        }
        return cities;
    }
}
