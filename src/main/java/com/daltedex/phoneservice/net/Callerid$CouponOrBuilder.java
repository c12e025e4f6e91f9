package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$CouponOrBuilder extends fl {
    String getActionType();

    h getActionTypeBytes();

    String getComeFrom();

    h getComeFromBytes();

    String getContent();

    h getContentBytes();

    String getCouponLink();

    h getCouponLinkBytes();

    String getCouponType();

    h getCouponTypeBytes();

    String getExternalLink();

    h getExternalLinkBytes();

    String getIcon();

    h getIconBytes();

    String getInternalLink();

    h getInternalLinkBytes();

    Callerid$Geolocation getLoc();

    Callerid$GeolocationOrBuilder getLocOrBuilder();

    String getPhone();

    h getPhoneBytes();

    String getPicId();

    h getPicIdBytes();

    String getPkg();

    h getPkgBytes();

    String getPromote();

    h getPromoteBytes();

    String getSource();

    h getSourceBytes();

    String getSourceTitle();

    h getSourceTitleBytes();

    String getSubTitle();

    h getSubTitleBytes();

    String getTitle();

    h getTitleBytes();

    boolean hasActionType();

    boolean hasComeFrom();

    boolean hasContent();

    boolean hasCouponLink();

    boolean hasCouponType();

    boolean hasExternalLink();

    boolean hasIcon();

    boolean hasInternalLink();

    boolean hasLoc();

    boolean hasPhone();

    boolean hasPicId();

    boolean hasPkg();

    boolean hasPromote();

    boolean hasSource();

    boolean hasSourceTitle();

    boolean hasSubTitle();

    boolean hasTitle();
}
