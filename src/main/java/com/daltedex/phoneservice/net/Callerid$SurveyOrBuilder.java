package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$SurveyOrBuilder extends fl {
    String getSystemName();

    h getSystemNameBytes();

    String getSystemTag();

    h getSystemTagBytes();

    boolean hasSystemName();

    boolean hasSystemTag();
}
