package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$GradeOrBuilder extends fl {
    String getBusinessId();

    h getBusinessIdBytes();

    String getGType();

    h getGTypeBytes();

    float getRating();

    boolean hasBusinessId();

    boolean hasGType();

    boolean hasRating();
}
