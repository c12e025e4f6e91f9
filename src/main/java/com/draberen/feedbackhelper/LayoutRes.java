/*
 * Holds layout resource identifiers; FeedbackFragment.onCreateView inflates
 * fragment_problem_description without attaching it to the container.
 */
package com.draberen.feedbackhelper;

public final class LayoutRes {
    public static final int feedback_activity = 0x7f0400d2;
    public static final int feedback_item_bottom_shadow_layout = 0x7f0400d3;
    public static final int feedback_title_bar_shadow = 0x7f0400d4;
    public static final int feedback_title_layout = 0x7f0400d5;
    public static final int fragment_problem_description = 0x7f0400d7;
    public static final int grid_view_item = 0x7f0400da;
    public static final int setting_item_popup_info_view = 0x7f04012a;
}
