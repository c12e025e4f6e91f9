package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$RequestOrBuilder extends fl {
    h getReq();

    Callerid$Req_Type getReqType();

    boolean hasReq();

    boolean hasReqType();
}
