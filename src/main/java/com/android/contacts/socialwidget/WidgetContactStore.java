package com.android.contacts.socialwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Which contact each home-screen widget shows, kept by widget id.
 */
public class WidgetContactStore {
    private static final String PREFS = "social_widget";
    /**
     * One key per widget id, e.g. widget 12 is stored under "widget_contact_12".
     */
    private static final String KEY_PREFIX = "widget_contact_";
    private static final WidgetContactStore INSTANCE = new WidgetContactStore();

    public static WidgetContactStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setWidgetContact(Context context, int widgetId, Uri contactUri) {
        // contactUri must not be null; apply writes in the background.
        prefs(context).edit().putString(KEY_PREFIX + widgetId, contactUri.toString()).apply();
    }

    public Uri getWidgetContactUri(Context context, int widgetId) {
        String uri = prefs(context).getString(KEY_PREFIX + widgetId, null);
        // null when the widget has no contact stored.
        return uri == null ? null : Uri.parse(uri);
    }

    public void removeWidgetContacts(Context context, int[] widgetIds) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int id : widgetIds) {
            editor.remove(KEY_PREFIX + id);
        }
        // One write for all ids; an empty array changes nothing.
        editor.apply();
    }
}
