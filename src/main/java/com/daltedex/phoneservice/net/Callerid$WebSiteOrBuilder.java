package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

public interface Callerid$WebSiteOrBuilder extends fl {
    String getExternalLink();

    h getExternalLinkBytes();

    String getSubTitle();

    h getSubTitleBytes();

    String getTitle();

    h getTitleBytes();

    boolean hasExternalLink();

    boolean hasSubTitle();

    boolean hasTitle();
}
