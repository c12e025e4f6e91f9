package com.daltedex.fenritro_oem_module.sdk.element;

import com.daltedex.fenritro.model.provider.YellowPageResult;

public class SearchResult {
    private final String mMainName;
    private final String mTelNumber;
    private final String mAlt;

    /**
     * Copies the name, number and alt from the yellow-page result once; a null result throws.
     */
    public SearchResult(YellowPageResult result) {
        mMainName = result.getName();
        mTelNumber = result.getNumber();
        mAlt = result.getAlt();
    }

    public String getMainName() {
        return mMainName;
    }

    public String getTelNumber() {
        return mTelNumber;
    }

    public String getAlt() {
        return mAlt;
    }
}
