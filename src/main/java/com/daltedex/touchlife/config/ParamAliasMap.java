/*
 * Raw HashMap prefilled with alternative parameter names as keys and, as values, the names they
 * resolve to.
 */
package com.daltedex.touchlife.config;

import java.util.HashMap;

@SuppressWarnings("unchecked")
final class ParamAliasMap extends HashMap {

    ParamAliasMap() {
        // Several aliases share one target, so lookups are many-to-one; unlisted names get null.
        put("_city", "city");
        put("city", "city");
        put("loc_city", "geo_city");
        put("_loc_city", "geo_city");
        put("hotel_city", "city");
        put("sel_city", "city");

        put("_lat", "native_param_latitude");
        put("lat", "native_param_latitude");
        put("latitude", "native_param_latitude");

        put("_lng", "native_param_longitude");
        put("lng", "native_param_longitude");
        put("longitude", "native_param_longitude");

        put("_address", "native_param_addr");
    }
}
