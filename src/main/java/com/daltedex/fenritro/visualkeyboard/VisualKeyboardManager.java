package com.daltedex.fenritro.visualkeyboard;

import android.content.Context;
import android.view.View;

import com.daltedex.fenritro_oem_module.sdk.IDialCallback;

/**
 * Loads the service-number menus from the data path's visual_keyboard file and builds the keypad
 * of a number, matched by the number and the located city.
 */
public class VisualKeyboardManager {

    /**
     * Replaced on every init and cleared by deinit; it is null before the first init.
     */
    private static VisualKeyboardManager sInstance;

    private Context mContext;
    private String mDataPath;

    private VisualKeyboardManager(Context context, String dataPath) {
        mContext = context;
        mDataPath = dataPath;
    }

    public static synchronized void init(Context context, String dataPath) {
        // Each call builds a new instance and loads the menu file again.
        sInstance = new VisualKeyboardManager(context, dataPath);
        VisualKeyboardUtil.loadFile(context, dataPath);
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    public static synchronized VisualKeyboardManager getInstance() {
        return sInstance;
    }

    public synchronized void deinit() {
        VisualKeyboardUtil.cleanData();
        // The loaded flag is cleared together with the data.
        VisualKeyboardUtil.sHasLoadedFile = false;
        sInstance = null;
    }

    private VisualKeyboardUtil.VisualKeyboardDataKey getKey(String number) {
        // A city that cannot be located is keyed as the empty string, always with the regular
        // operator.
        String city = VisualKeyboardUtil.locate();
        return new VisualKeyboardUtil.VisualKeyboardDataKey(number, city == null ? "" : city,
                VisualKeyboardUtil.VisualKeyboardDataKey.OPERATOR_REGULAR);
    }

    public boolean hasVisualKeyboardView(String number) {
        // A null number never has a menu.
        return number != null && VisualKeyboardUtil.shouldShowVisualKeyboard(getKey(number));
    }

    /**
     * Null for a number without a menu.
     */
    public View getVisualKeyboardView(String number, IDialCallback listener) {
        if (!hasVisualKeyboardView(number)) {
            return null;
        }
        VisualKeyboardUtil.VisualKeyboardDataKey key = getKey(number);
        return new VisualKeyboard(mContext, VisualKeyboardUtil.getName(key), VisualKeyboardUtil.getKeyboardLayout(key),
                listener);
    }
}
