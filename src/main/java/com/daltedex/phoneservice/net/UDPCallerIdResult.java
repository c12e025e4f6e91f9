package com.daltedex.phoneservice.net;

import com.daltedex.phoneservice.netservice.CallerIdDetail;

/**
 * One UDP answer: the server that sent it, the caller id (null when there is none) and whether
 * the answer was complete.
 */
public class UDPCallerIdResult {
    public final String server;
    public final CallerIdDetail detail;
    public final boolean complete;

    public UDPCallerIdResult(String server, CallerIdDetail detail) {
        this(server, detail, false);
    }

    public UDPCallerIdResult(String server, CallerIdDetail detail, boolean complete) {
        this.server = server;
        this.detail = detail;
        this.complete = complete || detail != null;
    }
}
