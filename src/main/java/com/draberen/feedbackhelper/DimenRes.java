/*
 * Holds integer identifiers for dimension resources as static final compile-time constants, so
 * Java callers get the literal value inlined at build time. A value is only meaningful when passed
 * to a lookup such as Resources.getDimensionPixelSize on the Resources of the package whose
 * resource table defines that id. The ids here must stay in step with that table, because a
 * mismatch either throws Resources.NotFoundException or returns some other dimension. The class is
 * final and has no instance members, so it serves only as a namespace.
 */
package com.draberen.feedbackhelper;

public final class DimenRes {
    /**
     * Names are listed in ASCII order, which puts the upper-case SOCIALSHARING entries before all
     * lower-case ones and '_' after letters, so ShareAlbum_ImgPreviewWidth comes before
     * ShareAlbum_ImgPreview_PadLeft_l.
     */
    public static final int SOCIALSHARING_LabelWidgetPad = 0x7f0a0021;
    /**
     * Listing order does not follow value order: ImgThumbHeight holds 0x7f0a003e while
     * ImgThumbWidth, listed next, holds the smaller 0x7f0a003d. A new entry therefore goes in by
     * name and needs a value not already used in this class.
     */
    public static final int SOCIALSHARING_NotifyUploadProgress_ImgThumbHeight = 0x7f0a003e;
    public static final int SOCIALSHARING_NotifyUploadProgress_ImgThumbWidth = 0x7f0a003d;
    public static final int SOCIALSHARING_NotifyUploadProgress_MessageHeight = 0x7f0a0040;
    public static final int SOCIALSHARING_NotifyUploadProgress_PadBottom = 0x7f0a003c;
    public static final int SOCIALSHARING_NotifyUploadProgress_PadLeft = 0x7f0a0039;
    public static final int SOCIALSHARING_NotifyUploadProgress_PadRight = 0x7f0a003a;
    public static final int SOCIALSHARING_NotifyUploadProgress_PadTop = 0x7f0a003b;
    public static final int SOCIALSHARING_NotifyUploadProgress_ProgressHeight = 0x7f0a003f;
    public static final int SOCIALSHARING_OverlayText_PadBottom = 0x7f0a0031;
    public static final int SOCIALSHARING_PhotoPreviewSize = 0x7f0a0038;
    public static final int SOCIALSHARING_ShareAlbum_ImgPreviewHeight = 0x7f0a002b;
    public static final int SOCIALSHARING_ShareAlbum_ImgPreviewWidth = 0x7f0a002c;
    public static final int SOCIALSHARING_ShareAlbum_ImgPreview_PadLeft_l = 0x7f0a002f;
    public static final int SOCIALSHARING_ShareAlbum_ImgPreview_PadRight = 0x7f0a002e;
    public static final int SOCIALSHARING_ShareAlbum_ImgPreview_PadTop = 0x7f0a002d;
    public static final int SOCIALSHARING_SharePhoto_ImgPreviewHeight = 0x7f0a0027;
    public static final int SOCIALSHARING_SharePhoto_ImgPreviewWidth = 0x7f0a0028;
    public static final int SOCIALSHARING_SharePhoto_ImgPreview_PadLeft_l = 0x7f0a002a;
    public static final int SOCIALSHARING_SharePhoto_ImgPreview_PadTop = 0x7f0a0029;
    public static final int SOCIALSHARING_SharePhoto_PadBottom = 0x7f0a0026;
    public static final int SOCIALSHARING_SharePhoto_PadLeft = 0x7f0a0023;
    public static final int SOCIALSHARING_SharePhoto_PadRight = 0x7f0a0024;
    public static final int SOCIALSHARING_SharePhoto_PadTop = 0x7f0a0025;
    public static final int SOCIALSHARING_Share_ImgPreview_PadBottom = 0x7f0a0030;
    public static final int SOCIALSHARING_UploadErrorDlg_ImgHeight = 0x7f0a0037;
    public static final int SOCIALSHARING_UploadErrorDlg_ImgWidth = 0x7f0a0036;
    public static final int SOCIALSHARING_UploadErrorDlg_PadBottom = 0x7f0a0035;
    public static final int SOCIALSHARING_UploadErrorDlg_PadLeft = 0x7f0a0032;
    public static final int SOCIALSHARING_UploadErrorDlg_PadRight = 0x7f0a0033;
    public static final int SOCIALSHARING_UploadErrorDlg_PadTop = 0x7f0a0034;
    public static final int SOCIALSHARING_WidgetGroupPad = 0x7f0a0022;
    /**
     * From here the entries are lower-case, still sorted by name; custom_edittext_height
     * (0x7f0a0075) sits above custom_edittext_width (0x7f0a0074) for the same reason.
     */
    public static final int custom_edittext_height = 0x7f0a0075;
    public static final int custom_edittext_width = 0x7f0a0074;
    public static final int drag_list_item_height = 0x7f0a004b;
    public static final int edit_status_edit_text = 0x7f0a0045;
    public static final int edit_status_pad = 0x7f0a0049;
    /**
     * The four edit_status_provider_area entries take consecutive values in name order, 0x7f0a0041
     * through 0x7f0a0044, unlike most neighbouring groups.
     */
    public static final int edit_status_provider_area_1 = 0x7f0a0041;
    public static final int edit_status_provider_area_2 = 0x7f0a0042;
    public static final int edit_status_provider_area_3 = 0x7f0a0043;
    public static final int edit_status_provider_area_more = 0x7f0a0044;
    public static final int edit_status_status_height = 0x7f0a0046;
    public static final int edit_status_status_pad = 0x7f0a004a;
    public static final int edit_status_status_text = 0x7f0a0048;
    public static final int edit_status_status_width = 0x7f0a0047;
    /**
     * The feedback_ entries are looked up the same way as the others; because they are inlined
     * into callers, renaming one means recompiling every class that uses it.
     */
    public static final int feedback_account_info_text_size = 0x7f0a006b;
    public static final int feedback_edit_item_title_left_margin = 0x7f0a005d;
    public static final int feedback_edit_item_title_right_margin = 0x7f0a005e;
    public static final int feedback_edit_item_top_bottom_margin = 0x7f0a006e;
    public static final int feedback_register_edit_text_padding_left = 0x7f0a006c;
    public static final int feedback_register_email_edittext_width = 0x7f0a006d;
    public static final int feedback_start_button_margintop = 0x7f0a0062;
    public static final int feedback_start_text_size3 = 0x7f0a0063;
    public static final int fragment_report_text_size = 0x7f0a004d;
    public static final int fragment_report_title_size = 0x7f0a004e;
    public static final int item_block_gap = 0x7f0a0061;
    /**
     * The lock_screen_wallpaper_grid padding entries run left, right, top, bottom by value
     * (0x7f0a0066 to 0x7f0a0069), while their names sort bottom, left, right, top.
     */
    public static final int lock_screen_mode_item_check_right_margin = 0x7f0a0064;
    public static final int lock_screen_wallpaper_grid_column_width = 0x7f0a006a;
    public static final int lock_screen_wallpaper_grid_padding_bottom = 0x7f0a0069;
    public static final int lock_screen_wallpaper_grid_padding_left = 0x7f0a0066;
    public static final int lock_screen_wallpaper_grid_padding_right = 0x7f0a0067;
    public static final int lock_screen_wallpaper_grid_padding_top = 0x7f0a0068;
    public static final int lock_screen_wallpaper_grid_space = 0x7f0a0065;
    public static final int report_item_top_bottom_margin = 0x7f0a006f;
    /**
     * setting_item_ sorts before settings_ because '_' has a lower ASCII code than 's'.
     */
    public static final int setting_item_text_subtitle_margin_left = 0x7f0a0060;
    public static final int setting_item_title_max_width_def = 0x7f0a0056;
    public static final int settings_item_icon_left_margin = 0x7f0a005a;
    public static final int settings_item_icon_right_margin = 0x7f0a0059;
    public static final int settings_item_right_arrow_margin = 0x7f0a005c;
    public static final int settings_item_right_widget_margin = 0x7f0a005b;
    public static final int settings_item_sub_title_size = 0x7f0a0057;
    public static final int settings_item_tips_text_size = 0x7f0a0055;
    public static final int settings_item_title_size = 0x7f0a005f;
    public static final int settings_list_item_gap_right = 0x7f0a0058;
    public static final int setup_basic_edit_margin_right = 0x7f0a0051;
    public static final int setup_basic_text_margin_left = 0x7f0a0050;
    public static final int setup_basic_text_width = 0x7f0a004f;
    public static final int setup_type_text_margin_left = 0x7f0a0054;
    public static final int setup_type_text_margin_right = 0x7f0a0053;
    public static final int setup_type_text_margin_top = 0x7f0a0052;
    /**
     * The closing tab_ and title_ entries follow the same rule: name order only, each with a
     * distinct value.
     */
    public static final int tab_height = 0x7f0a004c;
    public static final int title_back_btn_max_width = 0x7f0a0070;
    public static final int title_bar_btn_text_size = 0x7f0a0072;
    public static final int title_bar_title_text_size = 0x7f0a0073;
    public static final int title_place_holder_min_width = 0x7f0a0071;
}
