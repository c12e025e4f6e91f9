package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$AddressOrBuilder extends fl {
    String getAddress();

    h getAddressBytes();

    Callerid$Geolocation getLoc();

    Callerid$GeolocationOrBuilder getLocOrBuilder();

    boolean hasAddress();

    boolean hasLoc();
}
