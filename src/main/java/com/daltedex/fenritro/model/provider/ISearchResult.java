package com.daltedex.fenritro.model.provider;

public interface ISearchResult {
    String getName();

    String getNumber();

    /** The matched text shown beside the name (the number or alias that was hit), or null. */
    String getAlt();

    /**
     * The alias index in getYPHitInfo points into this array.
     */
    String[] getAlias();

    /**
     * Nine hit positions: name start/end, number start/end, alias index/start/end, alt
     * start/end; -1 where nothing was hit.
     */
    int[] getYPHitInfo();
}
