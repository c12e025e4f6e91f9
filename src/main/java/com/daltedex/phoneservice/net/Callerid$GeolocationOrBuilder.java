/*
 * Read-only view of a latitude and longitude pair held as floats, each with a presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Callerid$GeolocationOrBuilder extends MessageLiteOrBuilder {
    float getLat();

    float getLng();

    boolean hasLat();

    boolean hasLng();
}
