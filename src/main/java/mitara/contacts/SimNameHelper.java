/*
 * Reads per-SIM settings for SIM indexes 0 and 1 (the user-set name, with a localized fallback)
 * and a global auto-callback flag.
 */
package mitara.contacts;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import mitara.widget.DrawableRes;
import mitara.widget.StringRes;

public class SimNameHelper {
    private static final int[] simSubSelectorIds = new int[]{DrawableRes.multi_sim_sub_1_selector, DrawableRes.multi_sim_sub_2_selector};
    private static final int[] simLabelIds = new int[]{DrawableRes.sim_1, DrawableRes.sim_2};

    /**
     * Index 0 reads key suffix 1 and index 1 reads suffix 2; with no stored name, index 1 becomes
     * the default name plus " 2".
     */
    public static String getSimDisplayName(Context context, int sim) {
        checkSimIndex(sim);
        String simName = Settings.System.getString(context.getContentResolver(), "perferred_name_sub" + (sim + 1));
        if (TextUtils.isEmpty(simName)) {
            simName = new StringBuilder(String.valueOf(context.getString(StringRes.default_sim_name))).append(" ").append(sim + 1).toString();
        }
        return simName;
    }

    /**
     * Callers use it only for the IllegalArgumentException thrown on any index other than 0 or 1.
     */
    private static boolean checkSimIndex(int sim) {
        if (sim == 0 || sim == 1) {
            return true;
        }
        throw new IllegalArgumentException("invalid sim index:" + sim);
    }

    public static boolean isAutoCallbackEnabled(Context context) {
        // A missing setting reads as 1, so the feature counts as enabled until it is set to
        // another value.
        return Settings.Global.getInt(context.getContentResolver(), "key_phone_auto_callback", 1) == 1;
    }
}
