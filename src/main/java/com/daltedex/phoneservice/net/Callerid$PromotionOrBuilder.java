package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$PromotionOrBuilder extends fl {
    String getColor();

    h getColorBytes();

    int getCount();

    String getLongRecomm();

    h getLongRecommBytes();

    String getShortName();

    h getShortNameBytes();

    boolean hasColor();

    boolean hasCount();

    boolean hasLongRecomm();

    boolean hasShortName();
}
