/*
 * Read-only view of a website entry: a title, a subtitle and an external link, each as a String or
 * raw bytes with a presence check.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

public interface Callerid$WebSiteOrBuilder extends MessageLiteOrBuilder {
    String getExternalLink();

    ByteString getExternalLinkBytes();

    String getSubTitle();

    ByteString getSubTitleBytes();

    String getTitle();

    ByteString getTitleBytes();

    boolean hasExternalLink();

    boolean hasSubTitle();

    boolean hasTitle();
}
