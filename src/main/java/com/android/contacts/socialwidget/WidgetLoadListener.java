/*
 * Connects one widget to one ContactLoader. It keeps the context, widget ID and AppWidgetManager
 * given at creation, and passes each loaded ContactDetail to SocialWidgetProvider.bindContact for
 * that widget.
 */
package com.android.contacts.socialwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Loader;

import com.android.contacts.ContactDetail;

/**
 * Handles delivery of loaded {@link ContactDetail} objects to a widget.
 */
class WidgetLoadListener implements Loader.OnLoadCompleteListener<ContactDetail> {

    private final Context context;
    private final int appWidgetId;
    private final AppWidgetManager appWidgetManager;

    WidgetLoadListener(Context context, int appWidgetId, AppWidgetManager appWidgetManager) {
        this.context = context;
        this.appWidgetId = appWidgetId;
        this.appWidgetManager = appWidgetManager;
    }

    @Override
    public void onLoadComplete(Loader<ContactDetail> loader, ContactDetail data) {
        // Each load result, including a reload after startLoading, goes through onContactLoaded
        // and redraws the widget.
        onContactLoaded(loader, data);
    }

    public void onContactLoaded(Loader<ContactDetail> loader, ContactDetail contact) {
        SocialWidgetProvider.bindContact(context, appWidgetId, appWidgetManager, contact);
    }

}
