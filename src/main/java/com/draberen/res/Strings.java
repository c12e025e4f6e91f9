/*
 * String resource ids as compile-time int constants, so their values are inlined into the classes
 * that read them.
 */
package com.draberen.res;

// String resource ids.
public final class Strings {
    public static final int app_install_txt = 2131492866;
    public static final int app_open_txt = 2131492865;
    /**
     * The _app_txt and _des_txt names form pairs for calendar, clock, email, mover and notes. Each
     * pair holds two separate ids.
     */
    public static final int calendar_app_txt = 2131492867;
    public static final int calendar_des_txt = 2131492872;
    public static final int clock_app_txt = 2131492870;
    public static final int clock_des_txt = 2131492875;
    public static final int email_app_txt = 2131492868;
    public static final int email_des_txt = 2131492873;
    public static final int mover_app_txt = 2131492871;
    public static final int mover_des_txt = 2131492876;
    public static final int notes_app_txt = 2131492869;
    public static final int notes_des_txt = 2131492874;
    public static final int more_apps_title = 2131492864;
}
