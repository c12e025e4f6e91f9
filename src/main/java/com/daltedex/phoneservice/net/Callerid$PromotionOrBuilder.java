/*
 * Read-only view of a promotion: a short name, a longer text and a color, each as a String or raw
 * bytes, and an integer count, all with presence checks.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$PromotionOrBuilder extends MessageLiteOrBuilder {
    String getColor();

    ByteString getColorBytes();

    int getCount();

    String getLongRecomm();

    ByteString getLongRecommBytes();

    String getShortName();

    ByteString getShortNameBytes();

    boolean hasColor();

    boolean hasCount();

    boolean hasLongRecomm();

    boolean hasShortName();
}
