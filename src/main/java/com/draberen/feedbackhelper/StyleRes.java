/*
 * Holds style and theme resource identifiers, kept in ASCII order, so capitalised names such as
 * AlertDialogTheme come before lower-case ones such as accountSetupText. A value applies only when
 * handed to theme, dialog or view-style APIs on the Resources of the package that defines it.
 */
package com.draberen.feedbackhelper;

public final class StyleRes {
    public static final int AlertDialogTheme = 0x7f0d0015;
    public static final int AppTheme = 0x7f0d0001;
    public static final int BugTheme = 0x7f0d0009;
    public static final int Light_TitleBarStyle = 0x7f0d0014;
    public static final int Light_TitleButtonStyle = 0x7f0d0013;
    public static final int ProviderIcon = 0x7f0d0008;
    public static final int SOCIALSHARING_NotifyUploadProgress_Message = 0x7f0d0007;
    public static final int SOCIALSHARING_SetProfile = 0x7f0d0003;
    public static final int SOCIALSHARING_UploadErrorDlg = 0x7f0d0004;
    public static final int SOCIALSHARING_UploadErrorDlg_ImageThumb = 0x7f0d0006;
    public static final int SOCIALSHARING_UploadErrorDlg_TextMessage = 0x7f0d0005;
    public static final int SettingItemHeaderStyle = 0x7f0d000a;
    public static final int SettingItemSwitchStyle = 0x7f0d000c;
    public static final int SettingItemTextShadowStyle = 0x7f0d0012;
    public static final int SettingItemTipsStyle = 0x7f0d000b;
    public static final int SettingItemTitleStyle = 0x7f0d0011;
    public static final int accountSetupText = 0x7f0d000f;
    public static final int feedback_editAccountInfoTextStyle = 0x7f0d000e;
    public static final int pop_info_dialog_style = 0x7f0d0010;
    public static final int reportSenderText = 0x7f0d000d;
}
