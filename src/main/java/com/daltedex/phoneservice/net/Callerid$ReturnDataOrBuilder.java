package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$ReturnDataOrBuilder extends fl {
    h getRedata();

    Callerid$Req_Type getReqType();

    boolean hasRedata();

    boolean hasReqType();
}
