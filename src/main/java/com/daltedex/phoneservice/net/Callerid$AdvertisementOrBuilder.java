package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$AdvertisementOrBuilder extends fl {
    String getAdType();

    h getAdTypeBytes();

    String getBannerImage();

    h getBannerImageBytes();

    String getExternalLink();

    h getExternalLinkBytes();

    String getFullLink();

    h getFullLinkBytes();

    String getInternalLink();

    h getInternalLinkBytes();

    String getPhone();

    h getPhoneBytes();

    String getScenario();

    h getScenarioBytes();

    String getSource();

    h getSourceBytes();

    String getSubTitle();

    h getSubTitleBytes();

    String getTitle();

    h getTitleBytes();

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
