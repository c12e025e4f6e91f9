/*
 * Read-only view of a survey: a system tag and a system name, each as a String or raw bytes with a
 * presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$SurveyOrBuilder extends MessageLiteOrBuilder {
    String getSystemName();

    ByteString getSystemNameBytes();

    String getSystemTag();

    ByteString getSystemTagBytes();

    boolean hasSystemName();

    boolean hasSystemTag();
}
