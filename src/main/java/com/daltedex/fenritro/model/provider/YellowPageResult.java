package com.daltedex.fenritro.model.provider;

public class YellowPageResult implements ISearchResult {
    private final String mName;
    private final String mNumber;
    private final String mAlt;
    private final String[] mAlias;
    private final int[] mHitInfo;

    /**
     * The arrays are stored and returned as given, not copied, so later changes by a caller show
     * through the getters.
     */
    public YellowPageResult(String name, String number, String alt, String[] alias, int[] hitInfo) {
        mName = name;
        mNumber = number;
        mAlt = alt;
        mAlias = alias;
        mHitInfo = hitInfo;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getNumber() {
        return mNumber;
    }

    @Override
    public String getAlt() {
        return mAlt;
    }

    @Override
    public String[] getAlias() {
        return mAlias;
    }

    @Override
    public int[] getYPHitInfo() {
        return mHitInfo;
    }
}
