/*
 * Read-only view of a message holding only a repeated list of coupons, read by count, by index or
 * as a whole list.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface Callerid$OutputOrBuilder extends MessageLiteOrBuilder {
    Callerid$Coupon getCoupons(int i);

    int getCouponsCount();

    List getCouponsList();

    Callerid$CouponOrBuilder getCouponsOrBuilder(int i);

    List getCouponsOrBuilderList();
}
