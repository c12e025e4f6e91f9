/*
 * Groups attribute ids into int arrays, one per name such as CallLog or DragSortListView. Each
 * array is followed by int constants that carry its name as a prefix. Those constants count up
 * from 0 in declaration order and stop at the array length minus one, so each one names a single
 * slot of its array. Within an array the ids rise by one from slot to slot, and no id appears in
 * two arrays. The index constants are compile-time constants copied into readers; the arrays are
 * not.
 */
package com.draberen.styles;

/**
 * Styleable attribute arrays and the index of each attribute within its array.
 */
public final class Styleable {
    /**
     * Five ids, so the CallLog_ indices below run from 0 to 4; reading index 5 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] CallLog = { 
        2130772057, 2130772058,
        2130772059,
        2130772060,
        2130772061
    };
    /**
     * Each index must match the slot of its attribute in CallLog: header_color is 4, the fifth and
     * last entry. Inserting an id mid-array would shift every later slot, and each later index
     * would then need renumbering.
     */
    public static final int CallLog_call_log_primary_text_color = 0;
    public static final int CallLog_call_log_primary_background_color = 1;
    public static final int CallLog_call_log_secondary_text_color = 2;
    public static final int CallLog_call_log_secondary_background_color = 3;
    public static final int CallLog_call_log_header_color = 4;
    /**
     * Three ids for the ContactBrowser group, read through indices 0, 1 and 2 below.
     */
    public static final int[] ContactBrowser = { 
        2130772025,
        2130772026,
        2130772027 };
    /**
     * Left and right padding take slots 0 and 1, and background takes slot 2, the last one.
     */
    public static final int ContactBrowser_contact_browser_list_padding_left = 0;
    public static final int ContactBrowser_contact_browser_list_padding_right = 1;
    public static final int ContactBrowser_contact_browser_background = 2;
    /**
     * Twenty-nine consecutive ids, so valid ContactListItemView indices span 0 through 28.
     */
    public static final int[] ContactListItemView = {
            2130772028,
            2130772029,
            2130772030,
            2130772031, 2130772032,
            2130772033,
            2130772034,
            2130772035, 2130772036,
            2130772037,
            2130772038,
            2130772039,
            2130772040,
            2130772041,
            2130772042,
            2130772043,
            2130772044,
            2130772045,
            2130772046,
            2130772047,
            2130772048,
            2130772049,
            2130772050,
            2130772051,
            2130772052,
            2130772053,
            2130772054,
            2130772055,
            2130772056
            };

    /**
     * Indices follow array order one for one; label_width_weight at 28 is the final slot.
     * Appending a new attribute would take index 29 without moving any of the others.
     */
    public static final int ContactListItemView_list_item_height = 0;
    public static final int ContactListItemView_list_section_header_height = 1;
    public static final int ContactListItemView_activated_background = 2;
    public static final int ContactListItemView_section_header_background = 3;
    public static final int ContactListItemView_list_item_divider = 4;
    public static final int ContactListItemView_list_item_padding_top = 5;
    public static final int ContactListItemView_list_item_padding_right = 6;
    public static final int ContactListItemView_list_item_padding_bottom = 7;
    public static final int ContactListItemView_list_item_padding_left = 8;
    public static final int ContactListItemView_list_item_gap_between_image_and_text = 9;
    public static final int ContactListItemView_list_item_gap_between_label_and_data = 10;
    public static final int ContactListItemView_list_item_call_button_padding = 11;
    public static final int ContactListItemView_list_item_vertical_divider_margin = 12;
    public static final int ContactListItemView_list_item_presence_icon_margin = 13;
    public static final int ContactListItemView_list_item_presence_icon_size = 14;
    public static final int ContactListItemView_list_item_photo_size = 15;
    public static final int ContactListItemView_list_item_profile_photo_size = 16;
    public static final int ContactListItemView_list_item_prefix_highlight_color = 17;
    public static final int ContactListItemView_list_item_header_text_indent = 18;
    public static final int ContactListItemView_list_item_header_text_color = 19;
    public static final int ContactListItemView_list_item_header_text_size = 20;
    public static final int ContactListItemView_list_item_header_height = 21;
    public static final int ContactListItemView_list_item_header_underline_height = 22;
    public static final int ContactListItemView_list_item_header_underline_color = 23;
    public static final int ContactListItemView_list_item_contacts_count_text_color = 24;
    public static final int ContactListItemView_list_item_text_indent = 25;
    public static final int ContactListItemView_list_item_contacts_count_text_size = 26;
    public static final int ContactListItemView_list_item_data_width_weight = 27;
    public static final int ContactListItemView_list_item_label_width_weight = 28;

    /**
     * Six ids; the ContactsDataKind indices that follow cover 0 to 5.
     */
    public static final int[] ContactsDataKind = {
            2130771985, 2130771986,
            2130771987,
            2130771988,
            2130771989,
            2130771990
    };
    /**
     * mimeType reads slot 0 and allContactsName reads slot 5, the last of the six elements.
     */
    public static final int ContactsDataKind_mimeType = 0;
    public static final int ContactsDataKind_icon = 1;
    public static final int ContactsDataKind_summaryColumn = 2;
    public static final int ContactsDataKind_detailColumn = 3;
    public static final int ContactsDataKind_detailSocialSummary = 4;
    public static final int ContactsDataKind_allContactsName = 5;
    /**
     * Nineteen consecutive ids, giving DragSortListView indices 0 through 18.
     */
    public static final int[] DragSortListView = {
            2130772075, 2130772076,
            2130772077,
            2130772078,
            2130772079,
            2130772080,
            2130772081,
            2130772082,
            2130772083,
            2130772084,
            2130772085,
            2130772086,
            2130772087,
            2130772088,
            2130772089,
            2130772090,
            2130772091,
            2130772092,
            2130772093
    };

    /**
     * Indices match declaration order exactly: collapsed_height is slot 0 and
     * use_default_controller is slot 18, the last. The handle and click-remove ids sit together at
     * 14 to 17.
     */
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_check_handle_id = 15;
    public static final int DragSortListView_fling_handle_id = 16;
    public static final int DragSortListView_click_remove_id = 17;
    public static final int DragSortListView_use_default_controller = 18;
    /**
     * A one-element array, so Favorites_favorites_padding_bottom below can only be 0; any other
     * index would fall outside it.
     */
    public static final int[] Favorites = { 2130772066 };
    public static final int Favorites_favorites_padding_bottom = 0;

    /**
     * Nine ids, so Feedback_Title indices run from 0 to 8. Placing two ids on one line does not
     * change slot numbering.
     */
    public static final int[] Feedback_Title = {
            2130771975, 2130771976,
            2130771977, 2130771978,
            2130771979,
            2130771980, 2130771981,
            2130771982, 2130771983
    };
    /**
     * Title, back and ok each take three slots in turn: the text or title first, then its color,
     * then its size. So itemtitle sits at 0, backText at 3 and okText at 6, and okTextSize is 6
     * plus 2, which is 8, the last slot.
     */
    public static final int Feedback_Title_itemtitle = 0;
    public static final int Feedback_Title_titleColor = 1;
    public static final int Feedback_Title_titleSize = 2;
    public static final int Feedback_Title_backText = 3;
    public static final int Feedback_Title_backTextColor = 4;
    public static final int Feedback_Title_backTextSize = 5;
    public static final int Feedback_Title_okText = 6;
    public static final int Feedback_Title_okTextColor = 7;
    public static final int Feedback_Title_okTextSize = 8;
    /**
     * Thirteen ids; the HorizontalScrollListView indices go from 0 to 12.
     */
    public static final int[] HorizontalScrollListView = { 
        2130771991,
        2130771992, 2130771993,
        2130771994, 2130771995,
        2130771996, 2130771997,
        2130771998, 2130771999,
        2130772000, 2130772001,
        2130772002, 2130772003
    };
    /**
     * Scroll settings and button widths take 0 to 6, the three factors take 7 to 9, and the three
     * id attributes come last at 10 to 12. For example, right_btns_id is 12, the final slot.
     */
    public static final int HorizontalScrollListView_scroll_enabled = 0;
    public static final int HorizontalScrollListView_scroll_mode = 1;
    public static final int HorizontalScrollListView_restore_eat_back_key = 2;
    public static final int HorizontalScrollListView_left_btns_width = 3;
    public static final int HorizontalScrollListView_right_btns_width = 4;
    public static final int HorizontalScrollListView_max_left_btns_width = 5;
    public static final int HorizontalScrollListView_max_right_btns_width = 6;
    public static final int HorizontalScrollListView_velocity_factor = 7;
    public static final int HorizontalScrollListView_overflow_velocity_factor = 8;
    public static final int HorizontalScrollListView_scroll_factor = 9;
    public static final int HorizontalScrollListView_scroll_handle_id = 10;
    public static final int HorizontalScrollListView_left_btns_id = 11;
    public static final int HorizontalScrollListView_right_btns_id = 12;
    /**
     * Twelve ids, read through InterpolatingLayout_Layout indices 0 to 11.
     */
    public static final int[] InterpolatingLayout_Layout = { 
        2130772004,
        2130772005,
        2130772006,
        2130772007,
        2130772008,
        2130772009,
        2130772010, 2130772011,
        2130772012,
        2130772013,
        2130772014,
        2130772015
    };

    /**
     * Narrow attributes hold 0 to 5 and wide ones hold 6 to 11 in the same order, so each wide
     * index equals its narrow counterpart plus 6. For example, layout_narrowMarginLeft is 2 and
     * layout_wideMarginLeft is 8.
     */
    public static final int InterpolatingLayout_Layout_layout_narrowParentWidth = 0;
    public static final int InterpolatingLayout_Layout_layout_narrowWidth = 1;
    public static final int InterpolatingLayout_Layout_layout_narrowMarginLeft = 2;
    public static final int InterpolatingLayout_Layout_layout_narrowMarginRight = 3;
    public static final int InterpolatingLayout_Layout_layout_narrowPaddingLeft = 4;
    public static final int InterpolatingLayout_Layout_layout_narrowPaddingRight = 5;
    public static final int InterpolatingLayout_Layout_layout_wideParentWidth = 6;
    public static final int InterpolatingLayout_Layout_layout_wideWidth = 7;
    public static final int InterpolatingLayout_Layout_layout_wideMarginLeft = 8;
    public static final int InterpolatingLayout_Layout_layout_wideMarginRight = 9;
    public static final int InterpolatingLayout_Layout_layout_widePaddingLeft = 10;
    public static final int InterpolatingLayout_Layout_layout_widePaddingRight = 11;

    /**
     * Seven ids for ItemSwitch, giving valid indices 0 to 6.
     */
    public static final int[] ItemSwitch = { 
        2130771968,2130771969,
        2130771970, 2130771971,
        2130771972,2130771973,
        2130771974 };
    /**
     * itemSwitchIcon is slot 0 and itemSwitchTitleColor is slot 6, the final entry of the seven.
     */
    public static final int ItemSwitch_itemSwitchIcon=0;
    public static final int ItemSwitch_itemSwitchTitle = 1;
    public static final int ItemSwitch_itemSwitchSummary = 2;
    public static final int ItemSwitch_itemSwitchIsEnable = 3;
    public static final int ItemSwitch_itemSwitchTitleSize = 4;
    public static final int ItemSwitch_itemSwitchSummarySize = 5;
    public static final int ItemSwitch_itemSwitchTitleColor = 6;
    
    /**
     * Two ids: direction reads slot 0 and ratio reads slot 1.
     */
    public static final int[] ProportionalLayout = {
        2130772016, 2130772017
    };
    public static final int ProportionalLayout_direction = 0;
    public static final int ProportionalLayout_ratio = 1;
    
    /**
     * Two ids, with buttonText at index 0 and hint at index 1.
     */
    public static final int[] RichEditTextStyle = {
        2130772073, 2130772074
    };
    public static final int RichEditTextStyle_buttonText = 0;
    public static final int RichEditTextStyle_hint = 1;

    /**
     * Two ids, so SliderListView indices can only be 0 or 1.
     */
    public static final int[] SliderListView={
        2130772067,2130772068
    };
    public static final int  SliderListView_slider_checkbox_id=0;
    public static final int  SliderListView_slider_enabled=1;

    /**
     * Single-element array, so Theme_textColorSecondary can only be 0.
     */
    public static final int[] Theme = { 2130771984 };
    public static final int Theme_textColorSecondary = 0;
    /**
     * Seven ids, indexed 0 to 6 by the TransitionAnimationView constants.
     */
    public static final int[] TransitionAnimationView = { 2130772018,
                2130772019, 2130772020,
                2130772021,
                2130772022, 2130772023,
                2130772024
    };

    /**
     * The four clip margins take 0 to 3 in left, right, top, bottom order. The enter and exit
     * animations follow at 4 and 5, and animationDuration takes 6.
     */
    public static final int TransitionAnimationView_clipMarginLeft = 0;
    public static final int TransitionAnimationView_clipMarginRight = 1;
    public static final int TransitionAnimationView_clipMarginTop = 2;
    public static final int TransitionAnimationView_clipMarginBottom = 3;
    public static final int TransitionAnimationView_enterAnimation = 4;
    public static final int TransitionAnimationView_exitAnimation = 5;
    public static final int TransitionAnimationView_animationDuration = 6;
    /**
     * Two ids: layout_width at index 0 and layout_height at index 1.
     */
    public static final int[] ViewGroup_Layout = { 2130772071,
            2130772072
    };
    public static final int ViewGroup_Layout_layout_width = 0;
    public static final int ViewGroup_Layout_layout_height = 1;
    /**
     * Four ids for VoicemailStatus, so valid indices are 0 to 3.
     */
    public static final int[] VoicemailStatus = { 2130772062,
            2130772063,
            2130772064,
            2130772065 };
    /**
     * Height takes slot 0 and the three colors take slots 1 to 3, ending with action_text_color in
     * the last slot.
     */
    public static final int VoicemailStatus_call_log_voicemail_status_height = 0;
    public static final int VoicemailStatus_call_log_voicemail_status_background_color = 1;
    public static final int VoicemailStatus_call_log_voicemail_status_text_color = 2;
    public static final int VoicemailStatus_call_log_voicemail_status_action_text_color = 3;
}
