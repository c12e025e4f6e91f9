/*
 * Holds layout resource ids as fixed literals. SurnamePopupAdapter inflates surname_popup_item for
 * each new grid cell and casts it to TextView, so that layout's root must be a TextView.
 */
package mitara.widget;

public final class LayoutRes {
    public static final int menu_dialog_list_item = 2130968833;
    public static final int menu_dialog_list_multi_item = 2130968834;
    public static final int menu_dialog = 2130968831;
    public static final int menu_dialog_cancel_button = 2130968832;

    public static final int smartisan_progress_dialog = 2130968883;

    public static final int surname_popup = 2130968896;
    public static final int surname_popup_item = 2130968897;
    public static final int surname_second_popup = 2130968898;
}
