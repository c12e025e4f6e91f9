package com.android.contacts.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

/**
 * The contact name orders the user chose: sort order and display order, 1 (given name first) or 2
 * (family name first).
 */
public class SortPreferences {
    private static final String SORT_ORDER = "android.contacts.SORT_ORDER";
    private static final String DISPLAY_ORDER = "android.contacts.DISPLAY_ORDER";
    private final SharedPreferences prefs;
    private final HashMap<PreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listeners =
            new HashMap<PreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>();

    public SortPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getSortOrder() {
        // Returns 1 when the value was never set.
        return prefs.getInt(SORT_ORDER, 1);
    }

    public void setSortOrder(int sortOrder) {
        // apply writes to disk later, but getSortOrder sees the new value at once.
        prefs.edit().putInt(SORT_ORDER, sortOrder).apply();
    }

    public int getNameOrder() {
        return prefs.getInt(DISPLAY_ORDER, 1);
    }

    /**
     * Phone lists follow the same order as the contact sort.
     */
    public int getPhoneOrder() {
        return getSortOrder();
    }

    public void registerChangeListener(final PreferenceChangeListener listener) {
        // SharedPreferences keeps its listeners only weakly. The map holds this wrapper strongly
        // so it keeps firing, and it lets unregister find the wrapper again.
        SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (SORT_ORDER.equals(key) || DISPLAY_ORDER.equals(key)) {
                    listener.onSortOptionChanged();
                }
            }
        };
        listeners.put(listener, prefsListener);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    public void unregisterChangeListener(PreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener prefsListener = listeners.remove(listener);
        // A listener that was never registered is ignored.
        if (prefsListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        }
    }
}
