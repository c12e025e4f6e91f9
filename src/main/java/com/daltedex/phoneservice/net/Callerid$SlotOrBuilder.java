/*
 * Read-only view of a slot message. It holds an optional address, website, period, description,
 * coupon flag and float rank, plus repeated phone numbers and coupons read by count, by index or
 * as a whole list. Nested messages can be read as built messages or through their OrBuilder views.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

import java.util.List;

public interface Callerid$SlotOrBuilder extends MessageLiteOrBuilder {
    Callerid$Address getAddr();

    Callerid$AddressOrBuilder getAddrOrBuilder();

    Callerid$Coupon getCoupons(int i);

    int getCouponsCount();

    List getCouponsList();

    Callerid$CouponOrBuilder getCouponsOrBuilder(int i);

    List getCouponsOrBuilderList();

    String getDescription();

    ByteString getDescriptionBytes();

    boolean getHaveCoupon();

    String getPeriod();

    ByteString getPeriodBytes();

    /**
     * Phones here are Callerid$PhoneNumber messages, not the plain strings the request carries.
     */
    Callerid$PhoneNumber getPhones(int i);

    int getPhonesCount();

    List getPhonesList();

    Callerid$PhoneNumberOrBuilder getPhonesOrBuilder(int i);

    List getPhonesOrBuilderList();

    float getRank();

    Callerid$WebSite getWebsite();

    Callerid$WebSiteOrBuilder getWebsiteOrBuilder();

    boolean hasAddr();

    boolean hasDescription();

    boolean hasHaveCoupon();

    boolean hasPeriod();

    boolean hasRank();

    boolean hasWebsite();
}
