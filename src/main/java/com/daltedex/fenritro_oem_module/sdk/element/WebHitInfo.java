package com.daltedex.fenritro_oem_module.sdk.element;

/**
 * Where a search term hit: the field name and the begin and end positions within it.
 */
public class WebHitInfo {
    private final String mField;
    private final int mBegin;
    private final int mEnd;

    public WebHitInfo(String field, int begin, int end) {
        mField = field;
        mBegin = begin;
        mEnd = end;
    }

    public String getField() {
        return mField;
    }

    public int getBegin() {
        return mBegin;
    }

    public int getEnd() {
        return mEnd;
    }
}
