package com.android.contacts.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Drawables resolved against the current theme.
 */
public class ThemeDrawables {
    private static ThemeDrawables instance;
    private final Context context;

    private ThemeDrawables(Context context) {
        this.context = context;
    }

    public static synchronized ThemeDrawables getInstance(Context context) {
        // Contexts are compared by identity: any other context replaces the instance, so drawables
        // follow the latest context passed in.
        if (instance == null || instance.context != context) {
            instance = new ThemeDrawables(context);
        }
        return instance;
    }

    public Drawable getDrawable(int resId) {
        return context.getDrawable(resId);
    }
}
