/*
 * Holds drawable resource identifiers as fixed int literals, grouped by the widget they belong to.
 * Because they bypass the generated R class, each value has to match the packaged resource table,
 * or a lookup such as setBackgroundResource resolves to another drawable or throws
 * Resources.NotFoundException.
 */
package mitara.widget;

public final class DrawableRes {

    /**
     * These are compile-time constants, so callers get the value copied into their own class;
     * changing one here needs those callers recompiled.
     */
    public static final int roundphotobg = 2130838285;
    public static final int spinner_48_outer_mitara_dark = 2130838381;
    public static final int progress_medium_mitara_dark = 2130838240;

    public static final int contact_picture = 2130837657;

    /**
     * The menu group spans 2130838166 to 2130838192 but is declared out of value order, for
     * example menu_btn_cancel (2130838169) before menu_btn_back (2130838168), so match entries by
     * name, not by position.
     */
    public static final int menu_background = 2130838166;
    public static final int menu_bg = 2130838167;
    public static final int menu_btn_cancel = 2130838169;
    public static final int menu_btn_back = 2130838168;
    public static final int menu_btn_red_back = 2130838170;
    public static final int menu_button = 2130838171;
    public static final int menu_button_down = 2130838172;
    public static final int menu_button_red = 2130838173;
    public static final int menu_button_red_down = 2130838174;
    public static final int menu_cancel_button = 2130838175;
    public static final int menu_cancel_button_down = 2130838176;
    public static final int menu_head = 2130838192;
    public static final int menu_dialog_background = 2130838177;
    public static final int menu_dialog_button_gray = 2130838178;
    public static final int menu_dialog_button_gray_pressed = 2130838180;
    public static final int menu_dialog_button_gray_normal = 2130838179;
    public static final int menu_dialog_button_red = 2130838181;
    public static final int menu_dialog_button_red_pressed = 2130838183;
    public static final int menu_dialog_button_red_normal = 2130838182;
    public static final int menu_dialog_multi_item_bg_down = 2130838188;
    public static final int menu_dialog_multi_item_bg_normal = 2130838189;
    public static final int menu_dialog_cancel_button = 2130838184;
    public static final int menu_dialog_cancel_button_pressed = 2130838186;
    public static final int menu_dialog_cancel_button_normal = 2130838185;
    public static final int menu_dialog_head_background = 2130838187;
    public static final int menu_dialog_multi_list_bg = 2130838191;
    public static final int menu_dialog_multi_item_selector = 2130838190;

    public static final int multi_sim_sub_1_selector = 2130838208;
    public static final int multi_sim_sub_2_selector = 2130838209;

    public static final int quickbar_bg = 2130838247;
    public static final int quickbar_bg_down = 2130838248;
    public static final int quickbar_highlight = 2130838250;
    public static final int quickbar_dot = 2130838249;

    /**
     * SurnamePopupAdapter sets surname_popup_item_right on column 0, surname_popup_item_left on
     * column 7 or the last cell, surname_popup_item_middle otherwise, and
     * surname_popup_item_special on a last cell that starts a new row.
     */
    public static final int surname_mask_bottom = 2130838395;
    public static final int surname_mask_top = 2130838396;
    public static final int surname_popup_background = 2130838399;
    /**
     * Each popup item has a plain entry and a _normal entry with different ids; the adapter sets
     * only the plain ones.
     */
    public static final int surname_popup_item_left_normal = 2130838401;
    public static final int surname_popup_item_left = 2130838400;
    public static final int surname_popup_item_middle_normal = 2130838403;
    public static final int surname_popup_item_middle = 2130838402;
    public static final int surname_popup_item_press = 2130838404;
    public static final int surname_popup_item_right_normal = 2130838406;
    public static final int surname_popup_item_right = 2130838405;
    public static final int surname_popup_item_special = 2130838407;
    public static final int surname_second_popup_bg = 2130838408;
    public static final int surname_popup_arrow_up = 2130838398;
    public static final int surname_popup_arrow_bottom = 2130838397;

    /**
     * sim_1 and sim_2 are not adjacent ids (2130838346 and 2130838351), and neither are their
     * _pressed entries.
     */
    public static final int sim_1 = 2130838346;
    public static final int sim_2 = 2130838351;
    public static final int sim_1_pressed = 2130838349;
    public static final int sim_2_pressed = 2130838354;

    public static final int smartisan_progress_dialog_bg = 2130838363;
}
