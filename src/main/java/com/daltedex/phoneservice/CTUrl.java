package com.daltedex.phoneservice;

/**
 * Wraps a URL string. toString returns it unchanged, which may be null.
 */
public class CTUrl {
    private final String mUrl;

    public CTUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
