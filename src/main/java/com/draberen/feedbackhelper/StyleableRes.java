/*
 * Pairs attribute-id arrays with index constants for reading styled attributes. An array is passed
 * to obtainStyledAttributes, and each index constant then selects one slot of the returned
 * TypedArray. The index values point at positions in their array, so both must change together.
 */
package com.draberen.feedbackhelper;

public final class StyleableRes {
    /**
     * Each index names a position in Feedback_Title: for example Feedback_Title_titleSize is 2 and
     * so reads the attribute at Feedback_Title[2].
     */
    public static final int Feedback_Title_backText = 3;
    public static final int Feedback_Title_backTextColor = 4;
    public static final int Feedback_Title_backTextSize = 5;
    public static final int Feedback_Title_itemtitle = 0;
    public static final int Feedback_Title_okText = 6;
    public static final int Feedback_Title_okTextColor = 7;
    public static final int Feedback_Title_okTextSize = 8;
    public static final int Feedback_Title_titleColor = 1;
    public static final int Feedback_Title_titleSize = 2;
    /**
     * Nine ids in ascending order, matching indices 0 through 8 above.
     */
    public static final int[] Feedback_Title = {
        0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
        0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
        0x7f01000f
    };
    public static final int ItemSwitch_itemSwitchIcon = 0;
    public static final int ItemSwitch_itemSwitchIsEnable = 3;
    public static final int ItemSwitch_itemSwitchSummary = 2;
    public static final int ItemSwitch_itemSwitchSummarySize = 5;
    public static final int ItemSwitch_itemSwitchTitle = 1;
    public static final int ItemSwitch_itemSwitchTitleColor = 6;
    public static final int ItemSwitch_itemSwitchTitleSize = 4;
    /**
     * Seven ids matching ItemSwitch indices 0 through 6; ItemSwitch_itemSwitchTitle, for instance,
     * reads slot 1.
     */
    public static final int[] ItemSwitch = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005, 0x7f010006
    };
}
