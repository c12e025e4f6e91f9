/*
 * Holds four int constants, one per slide animation direction.
 */
package com.draberen.feedbackhelper;

public final class AnimResources {
    /**
     * The four values are consecutive, 2131034130 through 2131034133.
     */
    public static final int feedback_slide_in_from_left = 2131034130;
    public static final int feedback_slide_in_from_right = 2131034131;
    public static final int feedback_slide_out_to_left = 2131034132;
    public static final int feedback_slide_out_to_right = 2131034133;
}
