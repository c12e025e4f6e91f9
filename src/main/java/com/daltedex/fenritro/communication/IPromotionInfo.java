/*
 * Promotion text in long and short forms, with a preferred color.
 */
package com.daltedex.fenritro.communication;

import com.daltedex.phoneservice.ITracking;

public interface IPromotionInfo extends ITracking  {
    public String getLongTip();

    public String getShortTip();

    public int preferredColor();
}
