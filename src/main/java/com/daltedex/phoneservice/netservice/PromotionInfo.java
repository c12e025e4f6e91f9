package com.daltedex.phoneservice.netservice;

import android.graphics.Color;

import com.daltedex.phoneservice.AbsPromotionInfo;

public class PromotionInfo extends AbsPromotionInfo {
    public PromotionInfo(String shortTip, String longTip, String color) {
        mShortTip = shortTip;
        mLongTip = longTip;
        try {
            mColor = color == null ? 0 : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            mColor = 0;
        }
    }
}
