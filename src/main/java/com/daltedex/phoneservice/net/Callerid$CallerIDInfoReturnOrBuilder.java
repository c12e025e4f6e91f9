package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

import java.util.List;

public interface Callerid$CallerIDInfoReturnOrBuilder extends fl {
    String getAreaCode();

    h getAreaCodeBytes();

    boolean getComplete();

    Callerid$CallerIDInfoReturn$Data getData(int i);

    int getDataCount();

    List getDataList();

    Callerid$CallerIDInfoReturn$DataOrBuilder getDataOrBuilder(int i);

    List getDataOrBuilderList();

    int getErrorCode();

    boolean hasAreaCode();

    boolean hasComplete();

    boolean hasErrorCode();
}
