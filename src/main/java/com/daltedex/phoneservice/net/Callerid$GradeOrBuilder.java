/*
 * Read-only view of a grade: a text type and a business id, each also as raw bytes, and a float
 * rating, all with presence checks.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$GradeOrBuilder extends MessageLiteOrBuilder {
    String getBusinessId();

    ByteString getBusinessIdBytes();

    String getGType();

    ByteString getGTypeBytes();

    float getRating();

    boolean hasBusinessId();

    boolean hasGType();

    boolean hasRating();
}
