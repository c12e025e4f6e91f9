package com.android.contacts.util;

import android.graphics.Typeface;

/**
 * The two fonts of the initials avatars, loaded by the application at start.
 */
public class TypefaceHolder {
    /**
     * Both stay null until the application assigns them at start.
     */
    public static Typeface primary;
    public static Typeface secondary;
}
