package com.daltedex.fenritro.utils;

import android.content.Context;

public class DimensionUtil {
    /**
     * Both return the dimension converted to whole pixels; text sizes are read the same way.
     */
    public static int getDimen(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static int getTextSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
