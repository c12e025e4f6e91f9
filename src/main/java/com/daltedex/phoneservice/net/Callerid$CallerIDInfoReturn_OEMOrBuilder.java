/*
 * Read-only view of the OEM caller-ID reply, shaped like the non-OEM reply. It holds a repeated
 * list of Callerid$CallerIDInfoReturn_OEM$Data entries, plus an error code, an area code and a
 * completion flag with presence checks.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

import java.util.List;

public interface Callerid$CallerIDInfoReturn_OEMOrBuilder extends MessageLiteOrBuilder {
    String getAreaCode();

    ByteString getAreaCodeBytes();

    boolean getComplete();

    Callerid$CallerIDInfoReturn_OEM$Data getData(int i);

    int getDataCount();

    List getDataList();

    Callerid$CallerIDInfoReturn_OEM$DataOrBuilder getDataOrBuilder(int i);

    List getDataOrBuilderList();

    int getErrorCode();

    boolean hasAreaCode();

    boolean hasComplete();

    boolean hasErrorCode();
}
