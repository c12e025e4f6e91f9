/*
 * Read-only view of an address message: a text address, as a String or as raw bytes, and an
 * optional nested geolocation, each with a presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$AddressOrBuilder extends MessageLiteOrBuilder {
    String getAddress();

    ByteString getAddressBytes();

    Callerid$Geolocation getLoc();

    Callerid$GeolocationOrBuilder getLocOrBuilder();

    boolean hasAddress();

    boolean hasLoc();
}
