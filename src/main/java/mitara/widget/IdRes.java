/*
 * Re-exports view ids from the generated R.id class of com.draberen.contacts, so unlike the
 * literal-valued holders beside it these values follow the current resource build.
 */
package mitara.widget;

import com.draberen.contacts.R;

public final class IdRes {
    public static final int btn_cancel_left = R.id.btn_cancel_left;
    public static final int btn_cancel_right = R.id.btn_cancel_right;
    public static final int btn_ok = R.id.btn_ok;
    public static final int content_list = R.id.content_list;
    public static final int message = R.id.message;
    public static final int title = R.id.title;

    public static final int progress_dialog_title = R.id.progress_dialog_title;

    /**
     * Ids for the surname popup's container, content, masks and arrows.
     */
    public static final int surname_bottom_mask = R.id.surname_bottom_mask;
    public static final int surname_container = R.id.surname_container;
    public static final int surname_content = R.id.surname_content;
    public static final int surname_popup_bottom_arrow = R.id.surname_popup_bottom_arrow;
    public static final int surname_popup_top_arrow = R.id.surname_popup_top_arrow;
    public static final int surname_top_mask = R.id.surname_top_mask;
}
