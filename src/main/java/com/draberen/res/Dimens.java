package com.draberen.res;

// Dimension resource ids.
public final class Dimens {
    /**
     * This holds an id for a dimension, not the size itself.
     */
    public static final int item_icon_size = 2131427328;
}
