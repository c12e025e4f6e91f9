/*
 * Holds string resource ids as fixed int literals.
 */
package mitara.widget;

public final class StringRes {

    public static final int default_sim_name = 2131492885;
    public static final int emergency_call_dialog_number_for_display =
            2131492886;
    public static final int missing_name = 2131492884;

}
