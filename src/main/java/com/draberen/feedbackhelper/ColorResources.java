/*
 * Holds one static final int per named color; each value in the class is distinct. Because the
 * fields are compile-time constants, Java copies their values into any class that reads them, so a
 * changed value only takes effect where those callers are recompiled.
 */
package com.draberen.feedbackhelper;

/**
 * Field order here is alphabetical by name, not by value; sixty-nine of the values form one
 * gap-free run from 2131296262 to 2131296330, and the other three sit apart.
 */
public final class ColorResources {
    /**
     * The four account_setup fields are not numbered in name order: headline, info text and label
     * text take 262 to 264, and the divider takes 265.
     */
    public static final int account_setup_divider_color = 2131296265;
    public static final int account_setup_headline_color = 2131296262;
    public static final int account_setup_info_text_color = 2131296263;
    public static final int account_setup_label_text_color = 2131296264;
    public static final int allinone_title_color = 2131296266;
    public static final int background_color = 2131296278;
    public static final int black = 2131296295;
    public static final int calibrate_button_shadow_color = 2131296328;
    public static final int circle_avatar_frame_color = 2131296317;
    public static final int circle_avatar_frame_pressed_color = 2131296319;
    public static final int circle_avatar_frame_shadow_color = 2131296318;
    /**
     * The nine numbered fields take consecutive values in number order, from 2131296269 for suffix
     * 1 to 2131296277 for suffix 9, so each value is 2131296268 plus its suffix.
     */
    public static final int combined_view_account_color_1 = 2131296269;
    public static final int combined_view_account_color_2 = 2131296270;
    public static final int combined_view_account_color_3 = 2131296271;
    public static final int combined_view_account_color_4 = 2131296272;
    public static final int combined_view_account_color_5 = 2131296273;
    public static final int combined_view_account_color_6 = 2131296274;
    public static final int combined_view_account_color_7 = 2131296275;
    public static final int combined_view_account_color_8 = 2131296276;
    public static final int combined_view_account_color_9 = 2131296277;
    public static final int copyright_info_color = 2131296321;
    /**
     * The two crypt_keeper fields are adjacent, with background at 298 just below foreground at
     * 299.
     */
    public static final int crypt_keeper_clock_background = 2131296298;
    public static final int crypt_keeper_clock_foreground = 2131296299;
    public static final int custom_edittext_cursor = 2131296330;
    public static final int date_pick_normal_day_color = 2131296326;
    public static final int date_pick_select_day_color = 2131296327;
    public static final int divider_color = 2131296300;
    public static final int find_password_question_normal_text_color = 2131296324;
    public static final int icon_settings_official_color = 2131296308;
    public static final int icon_settings_unofficial_color = 2131296309;
    public static final int installed_app_details_normal_text_color = 2131296323;
    public static final int lock_screen_header_normal_text_color = 2131296312;
    public static final int lock_screen_header_warning_text_color = 2131296313;
    /**
     * Within this pair the footer field holds the higher value, 315, one above the pattern header
     * field at 314.
     */
    public static final int lock_screen_pattern_footer_text_color = 2131296315;
    public static final int lock_screen_pattern_header_normal_text_color = 2131296314;
    public static final int master_clear_text_color = 2131296316;
    public static final int owner_info_hint_color = 2131296320;
    public static final int red = 2131296296;
    public static final int setting_black = 2131296292;
    public static final int setting_category_text_color = 2131296286;
    public static final int setting_gray = 2131296329;
    public static final int setting_item_primary_title_color = 2131296310;
    public static final int setting_item_summary_text_color = 2131296305;
    public static final int setting_item_text_color = 2131296303;
    public static final int setting_item_text_color_disabled = 2131296307;
    public static final int setting_item_text_color_highlight = 2131296306;
    public static final int setting_item_text_color_light = 2131296304;
    /**
     * This field is one of the three outside the main run; its value ends in 602, well above the
     * 262 to 330 block.
     */
    public static final int setting_item_text_colorlist = 2131296602;
    public static final int setting_item_tips_color = 2131296311;
    /**
     * The five setting_items fields run from 287 to 291: the three title fields take 287 to 289 as
     * normal, pressed, disable, then the two content fields take 290 and 291.
     */
    public static final int setting_items_content_normal_color = 2131296290;
    public static final int setting_items_content_pressed_color = 2131296291;
    public static final int setting_items_title_disable_color = 2131296289;
    public static final int setting_items_title_normal_color = 2131296287;
    public static final int setting_items_title_pressed_color = 2131296288;
    /**
     * The setup_basic fields are numbered in reverse of their name order: text at 279, password at
     * 280, name at 281.
     */
    public static final int setup_basic_eidt_name_color = 2131296281;
    public static final int setup_basic_eidt_password_color = 2131296280;
    public static final int setup_basic_text_color = 2131296279;
    public static final int setup_divider_color = 2131296302;
    public static final int setup_title_back_color = 2131296283;
    public static final int setup_title_next_color = 2131296284;
    public static final int setup_title_text_color = 2131296285;
    public static final int setup_type_text_color = 2131296282;
    public static final int some_activities_bg_color = 2131296322;
    public static final int text_secondary_color = 2131296268;
    /**
     * This field and the next are the other two outside the main run, at values ending 605 and
     * 606, next to each other.
     */
    public static final int title_bar_button_text_black_colorlist = 2131296605;
    public static final int title_bar_button_text_colorlist = 2131296606;
    public static final int title_color = 2131296301;
    public static final int title_disable_color = 2131296267;
    /**
     * The two transparent fields are not adjacent: transparent is 293 and window_transparent is
     * 294, but they sit in different spots of the alphabetical list.
     */
    public static final int transparent = 2131296293;
    public static final int trusted_network_btn_normal_text_color = 2131296325;
    public static final int white = 2131296297;
    public static final int window_transparent = 2131296294;
}
