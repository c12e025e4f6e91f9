/*
 * Read-only view of the caller-ID request message. It carries an auth token, a network code, a
 * repeated list of phone strings, several integer fields, boolean flags asking for extra content,
 * a version and a service type from Callerid$Callerid_Request$Service_Type. Each singular field
 * has a has-check; the phone list is read through its count, indexed getters or the whole list.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

import java.util.List;

public interface Callerid$Callerid_RequestOrBuilder extends MessageLiteOrBuilder {
    String getAuthToken();

    ByteString getAuthTokenBytes();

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

    ByteString getNetworkMncBytes();

    /**
     * Phones here are plain strings, each also readable as raw bytes at the same index.
     */
    String getPhones(int i);

    ByteString getPhonesBytes(int i);

    int getPhonesCount();

    List getPhonesList();

    boolean getRoaming();

    /**
     * Returns the enum constant for the service type; hasServiceType() is the presence test for
     * this field.
     */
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
