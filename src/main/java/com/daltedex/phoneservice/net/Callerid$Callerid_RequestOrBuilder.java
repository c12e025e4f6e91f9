package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

import java.util.List;

public interface Callerid$Callerid_RequestOrBuilder extends fl {
    String getAuthToken();

    h getAuthTokenBytes();

    int getBaseId();

    int getCid();

    boolean getGuess();

    int getLac();

    int getLatitude();

    int getLongtitude();

    boolean getNeedAdvertisement();

    boolean getNeedPromotion();

    boolean getNeedSlots();

    String getNetworkMnc();

    h getNetworkMncBytes();

    String getPhones(int i);

    h getPhonesBytes(int i);

    int getPhonesCount();

    List getPhonesList();

    boolean getRoaming();

    Callerid$Callerid_Request$Service_Type getServiceType();

    boolean getSurvey();

    int getVersion();

    boolean hasAuthToken();

    boolean hasBaseId();

    boolean hasCid();

    boolean hasGuess();

    boolean hasLac();

    boolean hasLatitude();

    boolean hasLongtitude();

    boolean hasNeedAdvertisement();

    boolean hasNeedPromotion();

    boolean hasNeedSlots();

    boolean hasNetworkMnc();

    boolean hasRoaming();

    boolean hasServiceType();

    boolean hasSurvey();

    boolean hasVersion();
}
