/*
 * Read-only view of a coupon message, shared by the built coupon and its builder. Apart from the
 * nested geolocation, every field is optional text, offered as a String, as raw bytes and with a
 * has-check. The location can be read as a built Callerid$Geolocation or through its OrBuilder
 * view.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$CouponOrBuilder extends MessageLiteOrBuilder {
    String getActionType();

    ByteString getActionTypeBytes();

    String getComeFrom();

    ByteString getComeFromBytes();

    String getContent();

    ByteString getContentBytes();

    String getCouponLink();

    ByteString getCouponLinkBytes();

    String getCouponType();

    ByteString getCouponTypeBytes();

    String getExternalLink();

    ByteString getExternalLinkBytes();

    String getIcon();

    ByteString getIconBytes();

    String getInternalLink();

    ByteString getInternalLinkBytes();

    /**
     * Nested location; hasLoc() is the presence test for this message.
     */
    Callerid$Geolocation getLoc();

    Callerid$GeolocationOrBuilder getLocOrBuilder();

    String getPhone();

    ByteString getPhoneBytes();

    String getPicId();

    ByteString getPicIdBytes();

    String getPkg();

    ByteString getPkgBytes();

    String getPromote();

    ByteString getPromoteBytes();

    String getSource();

    ByteString getSourceBytes();

    String getSourceTitle();

    ByteString getSourceTitleBytes();

    String getSubTitle();

    ByteString getSubTitleBytes();

    String getTitle();

    ByteString getTitleBytes();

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
