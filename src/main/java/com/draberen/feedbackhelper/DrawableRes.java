/*
 * Holds integer identifiers for drawable resources as static final constants that are inlined into
 * callers at compile time. Each value must match the resource table of the package that defines
 * it; passing it to a drawable lookup or setBackgroundResource on another package's Resources
 * finds nothing or the wrong image. Entries are listed in ASCII name order, not by value.
 */
package com.draberen.feedbackhelper;

public final class DrawableRes {
    public static final int b2g_item_solo = 0x7f02000e;
    public static final int detail_note_text_cursor = 0x7f0201c1;
    /**
     * feedback_add and feedback_add_down hold neighbouring values, as do the other name and
     * name_down pairs below, such as feedback_delete and feedback_delete_down; only their names
     * link each pair.
     */
    public static final int feedback_add = 0x7f0201e9;
    public static final int feedback_add_down = 0x7f0201ea;
    public static final int feedback_background_light_bg = 0x7f0201eb;
    public static final int feedback_delete = 0x7f0201ec;
    public static final int feedback_delete_down = 0x7f0201ed;
    public static final int feedback_edit_text = 0x7f0201ee;
    public static final int feedback_email_text_cursor = 0x7f0201ef;
    public static final int feedback_photo_unmask = 0x7f0201f0;
    public static final int feedback_popup_bg = 0x7f0201f1;
    public static final int feedback_sdk_background = 0x7f0201f2;
    public static final int feedback_selector_button = 0x7f0201f3;
    public static final int feedback_title_btn_back = 0x7f0201f4;
    public static final int feedback_title_btn_back_highlight = 0x7f0201f5;
    public static final int feedback_title_btn_back_light_normal = 0x7f0201f6;
    public static final int feedback_title_btn_back_light_normal_down = 0x7f0201f7;
    public static final int feedback_title_btn_ok = 0x7f0201f8;
    public static final int feedback_title_btn_ok_both_disabled = 0x7f0201f9;
    public static final int feedback_title_btn_ok_highlight = 0x7f0201fa;
    public static final int feedback_title_btn_ok_light = 0x7f0201fb;
    public static final int feedback_title_btn_ok_light_down = 0x7f0201fc;
    public static final int feedback_title_button_back = 0x7f0201fd;
    public static final int feedback_title_button_back_light = 0x7f0201fe;
    public static final int feedback_title_button_ok = 0x7f0201ff;
    public static final int feedback_title_light_button_ok = 0x7f020200;
    public static final int report_fragment_add = 0x7f020306;
    public static final int report_fragment_delete = 0x7f020307;
    public static final int sub_item_back_ground_single = 0x7f020374;
    public static final int sub_item_back_ground_single_disabled = 0x7f020375;
    public static final int sub_item_back_ground_single_highlight = 0x7f020376;
    public static final int title_bar_bg = 0x7f0203ae;
    public static final int title_bar_shadow = 0x7f0203af;
    public static final int title_light_shadow = 0x7f0203b0;
    public static final int titlebar_light = 0x7f0203b8;
    /**
     * transparent_drawable holds 0x7f0203e2, a larger value than win_background (0x7f0203df)
     * listed after it, so no entry's position says anything about its value.
     */
    public static final int transparent_drawable = 0x7f0203e2;
    public static final int win_background = 0x7f0203df;
}
