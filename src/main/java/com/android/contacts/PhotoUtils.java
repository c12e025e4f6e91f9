package com.android.contacts;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Small images shown beside contact rows.
 */
public final class PhotoUtils {
    private PhotoUtils() {
    }

    /** The icon of a number type; type 0 (custom) has none. */
    public static Drawable getTypeIcon(Context context, int type) {
        // Every non-zero type gets the same call icon.
        return type == 0 ? null : context.getDrawable(android.R.drawable.sym_action_call);
    }
}
