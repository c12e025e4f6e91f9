package com.daltedex.utils;

import android.content.Context;

public class ResUtil {

    /**
     * Resolves by name at run time in the app's own package. An unknown name gives 0, not an
     * error.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getTypeId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    /**
     * Throws Resources.NotFoundException when no string resource has that name, since the id is
     * then 0.
     */
    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
