package com.daltedex.phoneservice.net;

import com.b.b.fl;

import java.util.List;

public interface Callerid$OutputOrBuilder extends fl {
    Callerid$Coupon getCoupons(int i);

    int getCouponsCount();

    List getCouponsList();

    Callerid$CouponOrBuilder getCouponsOrBuilder(int i);

    List getCouponsOrBuilderList();
}
