package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$PhoneNumberOrBuilder extends fl {
    String getNormalizedPhone();

    h getNormalizedPhoneBytes();

    String getPhone();

    h getPhoneBytes();

    boolean hasNormalizedPhone();

    boolean hasPhone();
}
