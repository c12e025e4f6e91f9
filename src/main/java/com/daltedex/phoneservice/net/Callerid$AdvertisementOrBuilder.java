/*
 * Read-only view of an advertisement message, shared by the built message and its builder. Every
 * field here is optional text, offered as a String, as its raw ByteString and with a has-check.
 * The has-check lets a caller tell an unset field from one holding an empty value.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$AdvertisementOrBuilder extends MessageLiteOrBuilder {
    String getAdType();

    ByteString getAdTypeBytes();

    String getBannerImage();

    ByteString getBannerImageBytes();

    String getExternalLink();

    ByteString getExternalLinkBytes();

    String getFullLink();

    ByteString getFullLinkBytes();

    String getInternalLink();

    ByteString getInternalLinkBytes();

    String getPhone();

    ByteString getPhoneBytes();

    String getScenario();

    ByteString getScenarioBytes();

    String getSource();

    ByteString getSourceBytes();

    String getSubTitle();

    ByteString getSubTitleBytes();

    String getTitle();

    ByteString getTitleBytes();

    boolean hasAdType();

    boolean hasBannerImage();

    boolean hasExternalLink();

    boolean hasFullLink();

    boolean hasInternalLink();

    boolean hasPhone();

    boolean hasScenario();

    boolean hasSource();

    boolean hasSubTitle();

    boolean hasTitle();
}
