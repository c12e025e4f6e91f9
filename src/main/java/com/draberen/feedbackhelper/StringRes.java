/*
 * Holds string resource identifiers as static final constants. They are resolved at run time
 * against the current locale's resources, so callers pass the id itself to APIs such as
 * Toast.makeText or getString rather than a literal text. Entries are in ASCII name order, not by
 * value.
 */
package com.draberen.feedbackhelper;

public final class StringRes {
    public static final int archived_full_report = 0x7f0c0038;
    public static final int archived_partial_report = 0x7f0c0039;
    public static final int build_failed_report = 0x7f0c003a;
    public static final int building_report = 0x7f0c002d;
    public static final int complete_failed_report = 0x7f0c003d;
    public static final int completing_report = 0x7f0c0036;
    public static final int compress_failed_report = 0x7f0c003b;
    public static final int compressing_paused_report = 0x7f0c0032;
    public static final int compressing_report = 0x7f0c0031;
    public static final int feedback_add_err_pic = 0x7f0c0023;
    public static final int feedback_add_pic_err_type = 0x7f0c0024;
    /**
     * FeedbackFragment.attachStreamImages shows this string in a toast when more than five images
     * are shared at once.
     */
    public static final int feedback_add_pic_limit = 0x7f0c0022;
    public static final int feedback_description_limit = 0x7f0c0021;
    public static final int feedback_sdk_name = 0x7f0c0029;
    public static final int feedback_sdk_version = 0x7f0c002a;
    public static final int feedback_uploading_report = 0x7f0c0020;
    public static final int problem_description_button_next = 0x7f0c001c;
    /**
     * The three problem_description_dialog entries supply the message and the two button labels of
     * FeedbackFragment.showInfoDialog.
     */
    public static final int problem_description_dialog_cancel = 0x7f0c0027;
    public static final int problem_description_dialog_info = 0x7f0c0026;
    public static final int problem_description_dialog_ok = 0x7f0c0028;
    public static final int problem_description_hint = 0x7f0c0019;
    public static final int problem_description_image_introduction = 0x7f0c001b;
    public static final int problem_description_select_same_file = 0x7f0c0025;
    public static final int problem_network_toast = 0x7f0c001f;
    public static final int problem_user_info_email = 0x7f0c001a;
    public static final int queued_for_upload = 0x7f0c0040;
    public static final int ready_to_archive_report = 0x7f0c0037;
    public static final int ready_to_complete_report = 0x7f0c0035;
    public static final int ready_to_compress_report = 0x7f0c0030;
    public static final int ready_to_transmit_report = 0x7f0c0033;
    public static final int ready_to_upload_report = 0x7f0c002f;
    public static final int report_failed_notification = 0x7f0c001d;
    public static final int report_success_notification = 0x7f0c001e;
    public static final int title_button_text_back = 0x7f0c0018;
    public static final int transmit_failed_report = 0x7f0c003c;
    public static final int transmitting_report = 0x7f0c0034;
    public static final int type_auto = 0x7f0c002b;
    public static final int type_user = 0x7f0c002c;
    public static final int user_deleted_draft_report = 0x7f0c003f;
    public static final int user_deleted_outbox_report = 0x7f0c003e;
    public static final int user_feedback = 0x7f0c0017;
    public static final int waiting_user_input_report = 0x7f0c002e;
}
