/*
 * Read-only view of a phone number as entered and in normalized form, each as a String or raw
 * bytes with a presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$PhoneNumberOrBuilder extends MessageLiteOrBuilder {
    String getNormalizedPhone();

    ByteString getNormalizedPhoneBytes();

    String getPhone();

    ByteString getPhoneBytes();

    boolean hasNormalizedPhone();

    boolean hasPhone();
}
