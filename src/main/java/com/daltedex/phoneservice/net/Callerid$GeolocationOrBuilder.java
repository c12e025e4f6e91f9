package com.daltedex.phoneservice.net;

import com.b.b.fl;

public interface Callerid$GeolocationOrBuilder extends fl {
    float getLat();

    float getLng();

    boolean hasLat();

    boolean hasLng();
}
