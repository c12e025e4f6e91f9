/*
 * Holds view identifiers as static final constants for findViewById. A value finds a view only
 * inside a hierarchy inflated from a layout that declares that id, and findViewById returns null
 * otherwise.
 */
package com.draberen.feedbackhelper;

public final class IdRes {
    public static final int account_email_layout = 0x7f1002e9;
    public static final int bug2go_addpic = 0x7f1002ec;
    public static final int div = 0x7f1002e0;
    /**
     * FeedbackFragment.onCreateView looks up et_problem_description, feedback_user_info_email,
     * feedback_submit and gd_problem_screen_shots in the inflated form.
     */
    public static final int et_problem_description = 0x7f1002e8;
    public static final int feedback_btn_back = 0x7f1002e2;
    public static final int feedback_btn_ok = 0x7f1002e4;
    public static final int feedback_place_holder = 0x7f1002e3;
    public static final int feedback_submit = 0x7f1002ed;
    public static final int feedback_title_bar_shadow = 0x7f1002e1;
    public static final int feedback_tv_title = 0x7f1002e5;
    public static final int feedback_user_info_email = 0x7f1002ea;
    public static final int gd_problem_screen_shots = 0x7f1002eb;
    public static final int grid_del = 0x7f1002f2;
    public static final int grid_frame = 0x7f1002f0;
    public static final int grid_item = 0x7f1002f1;
    public static final int launcher_container = 0x7f1002df;
    public static final int popup_info_text = 0x7f100384;
    public static final int transparent_view = 0x7f100383;
    public static final int view_main = 0x7f1002de;
    public static final int view_title = 0x7f1002dd;
}
