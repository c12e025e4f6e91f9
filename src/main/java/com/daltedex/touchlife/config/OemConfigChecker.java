/*
 * Checks the assist settings. When an OEM name is set, turning on ENABLE_ON_RESUME or
 * ENABLE_ON_SELECT_TAB without HasOnResumed or HasOnSelectTab being true throws
 * IllegalArgumentException; with no OEM name both checks are skipped.
 */
package com.daltedex.touchlife.config;

import android.text.TextUtils;

import com.daltedex.touchlife.TouchLifeManager;

public class OemConfigChecker {
    public static boolean hasOemName() {
        String oemName = TouchLifeManager.getAssist().getKeyString("OEM_NAME", null);
        // Null and empty strings both count as no name.
        return !TextUtils.isEmpty(oemName);
    }

    public static void checkOnResumeFlags() {
        if (!hasOemName())
            return;
        if (!TouchLifeManager.getAssist().getKeyBoolean("HasOnResumed", false) && TouchLifeManager.getAssist().getKeyBoolean("ENABLE_ON_RESUME", false)) {
            throw new IllegalArgumentException("HasOnResumed is false!!!");
        }
        if (!TouchLifeManager.getAssist().getKeyBoolean("HasOnSelectTab", false) && TouchLifeManager.getAssist().getKeyBoolean("ENABLE_ON_SELECT_TAB", false)) {
            throw new IllegalArgumentException("HasOnSelectTab is false!!!");
        }
    }
}
